// Stand-in for flutter_secure_storage's cipher factory lambda of a CipherAlgorithm constant (kind 9 RSA OAEP, 10 AES GCM).
package unnamed;

public final class CipherSpec {
    public final int kind;

    public CipherSpec(int kind) {
        this.kind = kind;
    }
}
