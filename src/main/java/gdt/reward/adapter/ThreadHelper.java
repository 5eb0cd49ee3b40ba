/*
 * Holds one lazily created single-thread executor shared by submitTask and executeBackground, so
 * background work runs one task at a time in submission order, along with a main-thread handler
 * and a sampled SharedPreferences write.
 */
package gdt.reward.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadHelper {
  /**
   * Volatile, so the unsynchronized null checks see the executor published by createExecutor.
   */
  private static volatile ThreadPoolExecutor executor;
  public static Handler mainHandler = new Handler(Looper.getMainLooper());

  public static <T> Future<T> submitTask(Callable<T> task) {
    // Lazy creation is synchronized, so concurrent first calls share one executor.
    if (executor == null)
      createExecutor();
    return executor.submit(task);

  }

  private static synchronized void createExecutor() {
    if (executor != null) {
      return;
    }
    // One core thread, one maximum thread and an unbounded queue, so tasks never run in parallel
    // and are queued rather than rejected.
    executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
  }

  public static void executeBackground(Runnable runnable) {
    if (executor == null)
      createExecutor();
    executor.execute(runnable);
  }

  private static final Random random = new Random();

  public static void saveGdtSample(String className, Context context) {
    if (context == null) {
      return;
    }
    // nextInt(100) < 5 matches 0 through 4, so about 5 of every 100 calls write.
    if (random.nextInt(100) < 5) {
      try {
        SharedPreferences preferences = context.getSharedPreferences("cb_test", 0);
        SharedPreferences.Editor editor = preferences.edit();
        // Overwrites the single "gdt" entry in the private "cb_test" file; apply writes
        // asynchronously.
        editor.putString("gdt", className).apply();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  public static void runOnMainThread(Runnable runnable) {
    // The runnable is queued behind pending main-thread messages and never runs inline.
    mainHandler.post(runnable);
  }
}
