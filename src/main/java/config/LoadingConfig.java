package config;

/** The settings of a text-loading effect (VLuminTextView/VLuminEditText.setTextLoading). */
public class LoadingConfig {
}
