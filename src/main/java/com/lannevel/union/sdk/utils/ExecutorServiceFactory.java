/*
 * One thread pool per key (a slot id), created on first use and kept.
 */
package com.lannevel.union.sdk.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorServiceFactory {
  private static final Map<String, ExecutorService> POOLS = new ConcurrentHashMap<>();

  private ExecutorServiceFactory() {
  }

  public static ExecutorService getThreadPool(String key, final int threads) {
    return POOLS.computeIfAbsent(key, k -> Executors.newFixedThreadPool(threads));
  }
}
