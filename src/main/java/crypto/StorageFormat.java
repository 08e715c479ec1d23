/*
 * Three storage formats: two encrypted variants and plain text.
 */
package crypto;

public enum StorageFormat
{
    ENCRYPTED_AES,
    ENCRYPTED_AES_GCM,
    PLAIN_TEXT
}
