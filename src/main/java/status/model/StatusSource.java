/*
 * Read-only access to a status as four strings: title, message, code and status.
 */
package status.model;

public interface StatusSource {
    String getTitle();
    String getMessage();
    String getCode();
    String getStatus();
}
