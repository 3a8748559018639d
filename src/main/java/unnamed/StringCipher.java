/*
 * A class with one static method; its private constructor keeps it from being instantiated.
 */
package unnamed;

/**
 * Guards the hidden strings of the app. Its decoder is not part of this project, so decrypt
 * decodes nothing: it throws, and the caller keeps the hidden text.
 */
public final class StringCipher {
    private StringCipher() {
    }

    /**
     * Throws for every input without reading it.
     */
    public static String decrypt(String hidden) throws Exception {
        throw new UnsupportedOperationException("No decoder for hidden strings here");
    }
}
