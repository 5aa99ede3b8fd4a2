/*
 * Key-exchange steps that Connection.enableEncryption calls in order, from beginKeyExchange to
 * endKeyExchange; afterwards the same object serves as both encrypter and decrypter.
 */
package com.caltalix.starteam.vts.comm;

/*
  this interface provides communication encryption services.
*/

interface EncryptContext extends Cipher
{
  void beginKeyExchange(EncryptionAlgorithm algorithm, int keysize);

  byte[] exportPublicKeyToCAPI();

  void generateSessionKey();

  void importCAPIPublicKey(byte[] keyBlobSt);

  byte[] exportSessionKeyToCAPI();

  void importCAPISessionKey(byte[] keyBlobSt);

  boolean validServerHash(byte[] hashSt);

  byte[] getClientHash();

  void endKeyExchange();

  void dispose();
}
