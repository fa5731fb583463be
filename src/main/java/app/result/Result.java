package app.result;

/**
 * Stores value or/and some exception.
 * @param <T> Generic type.
 */
public class Result<T> {

  /**
   * Value.
   */
  public T value;

  /**
   * Exception.
   * If this field is null then operation returning {@link Result} was completed without errors.
   */
  public Exception error;


  public Result(Exception exception) {
    this.error = exception;
  }


  public Result(T value) {
    this.value = value;
  }


  /**
   * Both fields may be set here, so a non-null error does not by itself mean that value is null.
   */
  public Result(T value, Exception exception) {
      this.value = value;
      this.error = exception;
    }
}
