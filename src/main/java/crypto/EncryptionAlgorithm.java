/*
 * Two encryption algorithm choices, plain AES and AES_GCM, as enum constants.
 */
package crypto;

public enum EncryptionAlgorithm
{
    AES,
    AES_GCM
}
