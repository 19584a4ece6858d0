package config;

/**
 * The settings of a generated-text effect, passed to VLuminTextView/VLuminEditText. The views read
 * no value from it yet.
 */
public class TextEffectConfig {
}
