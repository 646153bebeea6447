/*
 * Holds public keys in an ordered list and maps keys to their X.509 certificates, with a
 * CertificateManager alongside. The list drives iteration and the contains, add and remove
 * methods. The map is filled only by the two-argument constructor or replaced through
 * setCertStore, so callers keep the two collections in step.
 */
package com.talvalix.signature.pki;

import java.io.Serializable;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Observable;

public class CertStore extends Observable implements Iterable<PublicKey>, Serializable
{
    public CertStore() {
        super();
        PublicKeys = new LinkedList<PublicKey>();
        this.certStore = new HashMap<PublicKey, X509Certificate>();
        this.certManager = new CertificateManager();
    }

    /**
     * Starts the list and the map with the one key-certificate pair; certManager stays null here,
     * unlike in the no-argument constructor.
     */
    public CertStore(PublicKey publicKey, X509Certificate cert)
    {
        PublicKeys = new LinkedList<PublicKey>();
        PublicKeys.add(publicKey);
        certStore = new HashMap<PublicKey, X509Certificate>();
        certStore.put(publicKey, cert);
    }

    public boolean remove(PublicKey e) {
        return PublicKeys.remove(e);
    }

    public boolean contains(PublicKey e) {
        return PublicKeys.contains(e);
    }

    /**
     * Appends to the key list only, so the key gets no certificate entry in the map; the
     * LinkedList also accepts a key that is already present.
     */
    public void add(PublicKey e) {
        PublicKeys.add(e);
    }

    public Iterator<PublicKey> iterator(){
        return PublicKeys.iterator();
    }

    /**
     * Returns the list itself, so changes the caller makes show up in this store and in
     * iterator().
     */
    public LinkedList<PublicKey> getPublicKeys() {
        return PublicKeys;
    }

    public void setPublicKeys(LinkedList<PublicKey> pk) {
        PublicKeys = pk;
    }

    protected void finalize() throws Throwable {
    }

    public HashMap<PublicKey, X509Certificate> getCertStore() {
        return certStore;
    }

    public void setCertStore(HashMap<PublicKey, X509Certificate> store) {
        this.certStore = store;
    }

    public CertificateManager getCertManager() {
        return certManager;
    }

    public void setCertManager(CertificateManager certManager) {
        this.certManager = certManager;
    }

    protected LinkedList<PublicKey> PublicKeys = null;
    protected HashMap<PublicKey, X509Certificate> certStore = null;
    private CertificateManager certManager = null;

    private static final long serialVersionUID = 5788888230522389624L;
}
