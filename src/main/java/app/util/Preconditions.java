package app.util;

import rx.functions.Function;

public final class Preconditions {

  /**
   * A single shared instance, usable wherever a function value is required.
   */
  public static final NoOpFunction NO_OP = new NoOpFunction();

  /**
   * Throws {@link NullPointerException} if the value is {@code null}.
   *
   * @param value any value
   * @param message failure message
   * @throws NullPointerException if the value is {@code null}
   */
  public static void checkNotNull(Object value, String message) {
    if (value == null) {
      throw new NullPointerException(message);
    }
  }

  /**
   * Throws {@link IllegalArgumentException} if the value is &lt;= 0.
   *
   * @param value {@code int} value
   * @param message failure message
   * @throws IllegalArgumentException if the value is &lt;= 0.
   */
  public static void checkPositive(int value, String message) {
    if (value <= 0) {
      // Zero fails as well, e.g. "count > 0 required but it was 0".
      throw new IllegalArgumentException(message + " > 0 required but it was " + value);
    }
  }

  /**
   * Throws {@link IllegalArgumentException} if the value is &lt;= 0.
   *
   * @param message failure message
   * @param value {@code long} value
   * @throws IllegalArgumentException if the value is &lt;= 0.
   */
  public static void checkPositiveLong(String message, long value) {
    if (value <= 0) {
      throw new IllegalArgumentException(message + " > 0 required but it was " + value);
    }
  }

  public static boolean areEqual(final Object first, final Object second) {
    // Two nulls are equal. A null first with a non-null second is unequal, and otherwise
    // first.equals decides.
    return first == second || (first != null && first.equals(second));
  }

  public static final class NoOpFunction implements Function<Object, Object> {
    @Override
    public Object apply(Object value) {
      return value;
    }
  }
}
