/*
 * Callback with a single no-argument method, called to report a diagnostic.
 */
package tasks;

public interface DiagnosticListener {
    void onDiagnostic();
}
