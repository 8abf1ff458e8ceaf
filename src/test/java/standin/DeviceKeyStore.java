/*
 * Registers a JCA provider named AndroidKeyStore whose KeyStore and AES KeyGenerator share one
 * static map from alias to key. The generator takes the alias from a KeyGenParameterSpec in init
 * and stores a fresh 256-bit AES key under it; the KeyStore side reads, lists and deletes those
 * entries. Certificates and direct key setting are unsupported, so keys only enter through the
 * generator. install does not clear the map, so keys persist across tests in the same JVM.
 */
package standin;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * A plain stand-in for the phone's keystore, which the host lacks: the provider "AndroidKeyStore"
 * with its KeyStore and AES KeyGenerator, keeping the keys in memory.
 */
public final class DeviceKeyStore extends KeyStoreSpi {
  /**
   * Shared by every DeviceKeyStore instance and every Generator; it is a plain HashMap with no
   * locking.
   */
  static final Map<String, SecretKey> KEYS = new HashMap<String, SecretKey>();

  /** Puts this class loader's provider in place of an earlier one. */
  static void install() {
    // The anonymous subclass is needed because Provider's constructors are protected.
    Provider provider = new Provider("AndroidKeyStore", "1", "phone keystore stand-in") {};
    // JCA creates these classes reflectively from their names, so they need to be public with
    // public no-argument constructors.
    provider.put("KeyStore.AndroidKeyStore", DeviceKeyStore.class.getName());
    provider.put("KeyGenerator.AES", Generator.class.getName());
    // addProvider ignores a provider whose name is already installed, so the old one is removed
    // first.
    Security.removeProvider("AndroidKeyStore");
    Security.addProvider(provider);
  }

  /** Makes an AES key and keeps it under the alias of its spec. */
  public static final class Generator extends KeyGeneratorSpi {
    private String alias;

    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
      // Any other spec type throws ClassCastException; the alias stays set for later
      // engineGenerateKey calls.
      alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
    }

    protected void engineInit(SecureRandom random) {
      // Only spec-based init is supported, since the alias comes from the spec.
      throw new UnsupportedOperationException();
    }

    protected void engineInit(int keySize, SecureRandom random) {
      throw new UnsupportedOperationException();
    }

    protected SecretKey engineGenerateKey() {
      try {
        // Without a provider name, getInstance picks the most-preferred provider, and addProvider
        // put this one last, so a built-in AES generator serves the request.
        javax.crypto.KeyGenerator aes = javax.crypto.KeyGenerator.getInstance("AES");
        aes.init(256);
        // Generating again under the same alias replaces the earlier key.
        KEYS.put(alias, aes.generateKey());
        return KEYS.get(alias);
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
  }

  public Key engineGetKey(String alias, char[] password) {
    // The password is ignored; an unknown alias gives null.
    return KEYS.get(alias);
  }

  public boolean engineContainsAlias(String alias) {
    return KEYS.containsKey(alias);
  }

  public boolean engineIsKeyEntry(String alias) {
    return KEYS.containsKey(alias);
  }

  public Enumeration<String> engineAliases() {
    return Collections.enumeration(KEYS.keySet());
  }

  public int engineSize() {
    return KEYS.size();
  }

  /**
   * Nothing to read because keys live only in memory, but KeyStore still requires load before
   * other calls.
   */
  public void engineLoad(InputStream stream, char[] password) {
  }

  public void engineDeleteEntry(String alias) {
    KEYS.remove(alias);
  }

  public Certificate[] engineGetCertificateChain(String alias) {
    return null;
  }

  public Certificate engineGetCertificate(String alias) {
    return null;
  }

  public Date engineGetCreationDate(String alias) {
    return null;
  }

  public boolean engineIsCertificateEntry(String alias) {
    return false;
  }

  public String engineGetCertificateAlias(Certificate cert) {
    return null;
  }

  public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
    throw new UnsupportedOperationException();
  }

  public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
    throw new UnsupportedOperationException();
  }

  public void engineSetCertificateEntry(String alias, Certificate cert) {
    throw new UnsupportedOperationException();
  }

  public void engineStore(OutputStream stream, char[] password) {
    throw new UnsupportedOperationException();
  }
}
