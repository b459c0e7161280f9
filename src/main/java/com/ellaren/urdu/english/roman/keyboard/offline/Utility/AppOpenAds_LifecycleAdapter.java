package com.ellaren.urdu.english.roman.keyboard.offline.Utility;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;

import java.util.Map;

/**
 * Routes lifecycle events to AppOpenAds; only ON_START has a handler.
 */
public class AppOpenAds_LifecycleAdapter implements GeneratedAdapter {

   public final AppOpenAds appOpenAds;

   public AppOpenAds_LifecycleAdapter(AppOpenAds receiver) {
      this.appOpenAds=receiver;
   }

   @Override
   public final void a(Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {

      boolean hasLogger = logger !=null;
      // AppOpenAds has no any-event handler, so this pass has nothing to do.
      if( onAny ) {
         return;
      }
      if(event== Lifecycle.Event.ON_START) {
         if(hasLogger) {
            // bit 1 marks that onStart was already dispatched through this logger
            Integer calls = (Integer)((Map)logger.mCalledMethods).get("onStart");
            int callMask = calls==null?0:((int)calls);
            boolean hasAnyCallsAwayOnStart = (callMask & 1) != 0;
            ((Map)logger.mCalledMethods).put("onStart", callMask | 1);
            // A second ON_START through the same logger is skipped, so onStart runs once per
            // dispatch.
            if(hasAnyCallsAwayOnStart) {
               return;
            }
         }
         this.appOpenAds.onStart();
      }
   }
}
