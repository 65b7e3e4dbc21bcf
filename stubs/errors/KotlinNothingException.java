// Stand-in for the Kotlin runtime's KotlinNothingValueException.
package errors;

public class KotlinNothingException extends RuntimeException {
}
