/*
 * Wraps one payload object and reads it differently for each entry point. a casts the payload to z
 * and, given a database, empties the dropped-event table and writes the value of store.r.a() into
 * the global state table. h casts the payload to a CountDownLatch and counts it down. The payload
 * passed to the constructor must match the method that will be called, or the cast throws
 * ClassCastException.
 */
package app.keyboard.listeners;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import m7.l0_2;
import p3.z;

public final class DatabaseTaskHandler implements z6.d_2, z.a_2, v5.a_2 {
   public final Object payload;

   public DatabaseTaskHandler(Object payload) {
      this.payload = payload;
   }

   // Clears dropped-event records and stamps the last metrics upload time.
   @Override
   public final Object a(Object argument) {
      z store = (z) this.payload;
      SQLiteDatabase database = (SQLiteDatabase) argument;
      database.compileStatement("DELETE FROM log_event_dropped").execute();
      StringBuilder query = new StringBuilder("UPDATE global_log_event_state SET last_metrics_upload_ms=");
      // The value is appended as text into the SQL, and the UPDATE has no WHERE clause, so it sets
      // every row of global_log_event_state.
      query.append(store.r.a());
      database.compileStatement(query.toString()).execute();
      return null;
   }

   // Releases the waiting thread once the task has finished.
   @Override
   public final Object h(v5.i_2 task) {
      CountDownLatch latch = (CountDownLatch) this.payload;
      ExecutorService executor = l0_2.a;
      latch.countDown();
      return null;
   }
}
