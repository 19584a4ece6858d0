package callback;

/**
 * Told about the state of a generated-text effect (VLuminTextView/VLuminEditText.setGeneratedText,
 * appendGeneratedText). The views hold it; they call no member of it.
 */
public interface GeneratedTextStateCallback {
}
