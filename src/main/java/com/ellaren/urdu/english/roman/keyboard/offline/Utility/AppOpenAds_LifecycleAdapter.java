package com.ellaren.urdu.english.roman.keyboard.offline.Utility;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Routes lifecycle events to AppOpenAds; only ON_START has a handler.
 */
public class AppOpenAds_LifecycleAdapter implements GeneratedAdapter {

   public final AppOpenAds appOpenAds;

   public AppOpenAds_LifecycleAdapter(AppOpenAds receiver) {
      this.appOpenAds=receiver;
   }

   @Override
   public final void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {

      boolean hasLogger = logger !=null;
      // AppOpenAds has no any-event handler, so this pass has nothing to do.
      if( onAny ) {
         return;
      }
      if(event== Lifecycle.Event.ON_START) {
         if(hasLogger) {
            // approveCall records onStart (call type 1) in this logger and answers false when it
            // was already dispatched through it: a second ON_START through the same logger is
            // skipped, so onStart runs once per dispatch.
            if(!logger.approveCall("onStart", 1)) {
               return;
            }
         }
         this.appOpenAds.onStart();
      }
   }
}
