/*
 * Reads the available processor count once, at class initialization, and keeps it in coreCount.
 */
package app.scheduling;

public final class ProcessorInfo {
  public static final int coreCount = Runtime.getRuntime().availableProcessors();
}
