/*
 * Negotiates per-connection session keys over an exchange of CAPI-style key blobs, then encrypts
 * and decrypts traffic with them, using the JSAFE library. The constructor prepares a seeded
 * random source and an RSA PKCS#1 cipher. beginKeyExchange loads or creates a persistent 2048-bit
 * RSA key pair and builds the symmetric data cipher. Session keys are then generated, wrapped with
 * the peer's public key, unwrapped with the private key and checked with MD5 hashes. The data
 * cipher and session keys are shared by every later step, so calls must follow that order, with
 * endKeyExchange last, before encrypt or decrypt.
 */
package com.caltalix.starteam.vts.comm;

import COM.rsa.jsafe.JSAFE_AsymmetricCipher;
import COM.rsa.jsafe.JSAFE_IVException;
import COM.rsa.jsafe.JSAFE_InputException;
import COM.rsa.jsafe.JSAFE_InvalidKeyException;
import COM.rsa.jsafe.JSAFE_InvalidParameterException;
import COM.rsa.jsafe.JSAFE_InvalidUseException;
import COM.rsa.jsafe.JSAFE_KeyPair;
import COM.rsa.jsafe.JSAFE_PaddingException;
import COM.rsa.jsafe.JSAFE_PrivateKey;
import COM.rsa.jsafe.JSAFE_PublicKey;
import COM.rsa.jsafe.JSAFE_SecretKey;
import COM.rsa.jsafe.JSAFE_SecureRandom;
import COM.rsa.jsafe.JSAFE_SymmetricCipher;
import COM.rsa.jsafe.JSAFE_UnimplementedException;

import com.caltalix.util.ByteOrder;
import com.caltalix.util.Platform;
import com.caltalix.util.WorkStationException;
import com.caltalix.util.WorkStationOptions;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Implements EncryptContext with two session keys: m_mysessionkey encrypts outgoing data and
 * m_othersessionkey, received from the peer, decrypts incoming data.
 */
class JSAFEEncryptContext implements EncryptContext
{
  /**
   * Device string passed to every JSAFE getInstance call in this class.
   */
  private String m_jsafe_device = "Native/Java";
  private JSAFE_AsymmetricCipher m_keycipher              = null;
  private JSAFE_SymmetricCipher m_datacipher              = null;
  private JSAFE_SecureRandom m_random                     = null;
  private JSAFE_PublicKey m_publicKey                     = null;
  private JSAFE_PrivateKey m_privateKey                   = null;
  /**
   * Locally generated session key; generateSessionKey creates it, and it is wrapped for the peer
   * and later padded by endKeyExchange.
   */
  private JSAFE_SecretKey m_mysessionkey                  = null;
  private JSAFE_PublicKey m_serverPublicKey               = null;
  /**
   * Peer's session key, set by importCAPISessionKey; decrypt uses it.
   */
  private JSAFE_SecretKey m_othersessionkey               = null;
  /**
   * Stays 0 until beginKeyExchange, which only accepts 40; makeCipher, generateSessionKey and
   * saltMicrosoftKey all read it.
   */
  private int m_keyBitCount                               = 0;
  private EncryptionAlgorithm m_algID                     = null;


  /**
   * Runs once from the constructor, so both the random source and the RSA cipher exist before any
   * key operation.
   */
  private void init()
  {
    try
    {
      // Library failures are turned into unchecked exceptions here and throughout, so callers
      // never see JSAFE checked exceptions.
      m_random = JSAFE_SecureRandom.getInstance("MD5Random", m_jsafe_device);
    }
    catch( JSAFE_UnimplementedException jse )
    {
      throw new RuntimeException( jse.toString() );
    }

    // Seeds the JSAFE generator with 32 bytes from the platform SecureRandom rather than relying
    // on a default seed.
    byte[] seed = new SecureRandom().generateSeed( 32 );
    m_random.seed( seed );

    try
    {
      // One RSA cipher with PKCS#1 type 2 padding serves both directions: exportSessionKeyToCAPI
      // re-inits it for encryption with the peer key, importCAPISessionKey for decryption with the
      // private key.
      m_keycipher
        = JSAFE_AsymmetricCipher.getInstance("RSA/PKCS1Block02Pad", m_jsafe_device);
    }
    catch (JSAFE_InvalidParameterException jse)
    {
      throw new RuntimeException( jse.toString() );
    }
    catch( JSAFE_UnimplementedException jse )
    {
      throw new RuntimeException( jse.toString() );
    }
  }

  // only the first 'length' bytes of buf are encrypted, in place
  public int encrypt( byte[] buf, int length, int bufLength ) 
  {
    try
    {
      // Re-initialising on every call makes each buffer an independent encryption with the same
      // key. With a padded RC2 mode, buf needs room past length, because the final step can add up
      // to one block.
      m_datacipher.encryptInit( m_mysessionkey );
      int plus = m_datacipher.encryptUpdate( buf, 0, length, buf, 0 );
      // Total is the bytes written by update plus final; for RC2 with PKCS5 padding, 13 input
      // bytes become 16.
      plus = plus + m_datacipher.encryptFinal( buf, plus );
      return plus;

    }
    catch( Exception e )
    {
      e.printStackTrace();
      throw new RuntimeException( "Encrypt error: " + e.toString() );
    }
  }  

  /**
   * Reverses encrypt in place with the peer's session key and returns the plaintext length after
   * padding is removed.
   */
  public int decrypt( byte[] buf, int length )
  {
    try
    {
      m_datacipher.decryptInit( m_othersessionkey );
      
      // decrypt 'length' bytes of buf using the key
      // this writes over 'buf'
      int plus = m_datacipher.decryptUpdate( buf, 0, length, buf, 0 );

      // Final writes just after the update output, so plus is the complete plaintext length.
      plus = plus + m_datacipher.decryptFinal( buf, plus );
      return plus;
    }
    catch( Exception e )
    {
      throw new RuntimeException( "Encrypt error: " + e.getMessage() );
    }
  }

  /**
   * Valid only after makeCipher has set m_datacipher.
   */
  public int getBlockLength()
  {
    return  m_datacipher.getBlockSize();
  }

  /**
   * Packs m_publicKey into a PUBLICKEYBLOB: an 8-byte header, a 12-byte RSA header, then the
   * modulus in little-endian order.
   */
  public byte[] exportPublicKeyToCAPI()
  {
	// get the public key components.
    byte[][] keyData = null;
    int keyBits      = 0;
    try
    {
      keyData = m_publicKey.getKeyData( "RSAPublicKey" );
      // Bit length comes from the modulus byte count, so a 256-byte modulus gives 2048.
      keyBits = keyData[0].length * 8;
    }

    catch( JSAFE_UnimplementedException jse )
    {
      throw new RuntimeException( jse.toString() );
    }

    // For a 2048-bit key, this is 8 + 12 + 256 = 276 bytes.
    int lenBlob      = 8 + 12 + keyData[0].length;
    byte[] toserver = new byte[lenBlob];

    int offset = 0;

    //  The header portion of the BLOB contains a BLOBHEADER structure
    //  and an RSAPUBKEY structure. In this order.
    //
    //  The BLOBHEADER structure contains the following elements:
    //
    //  bType=0x6 (public key blob)
    //  bVersion=0x2
    //  reserved=0
    //  aiKeyAlg=0xa400
    //
    //  The RSAPUBKEY section of the header contains the following components:
    //
    //  magic=0x31415352
    //  bitlen
    //  pubexp

	// That makes 8 bytes, + 12 bytes for the RSA_PUB_KEY struct, then a bitlen's
	// worth of bytes (pubmod)
    toserver[offset++] = 6;    // PUBLICKEYBLOB bType field
    toserver[offset++] = 2;  // bVersion is always 2
    // zero out 2 bytes
    toserver[offset++] = 0;
    toserver[offset++] = 0;
    // aiKeyAlg is always set to 0xa400
    toserver[offset++] = 0;
    toserver[offset++] = (byte)0xa4; // aiKeyAlg
    toserver[offset++] = 0;
    toserver[offset++] = 0;
    
    // The RSAPUBKEY section of the header contains the following components:
    toserver[offset++] = 'R'; //magic 4 bytes
    toserver[offset++] = 'S';
    toserver[offset++] = 'A';
    toserver[offset++] = '1';

    // bit length of the modulus
    byte[] lentmp = new byte[4];
    // The bit length is written through ByteOrder into a temporary buffer, then copied into bytes
    // 12 to 15 of the blob.
    ByteOrder.writeInt( lentmp, keyBits ) ;
    System.arraycopy( lentmp, 0, toserver, offset, 4 );
    offset += 4;
 
    // public exponent occupies a fixed 4 byte field
    System.arraycopy( keyData[1], 0, toserver, offset, keyData[1].length );
    // The field is fixed at four bytes, so offset moves by 4 whatever the exponent length.
    offset += 4;

	// the last thing is an MS RSA_PUB_KEY structure, which is just a modulus (little endian!)
    // need to copy the modulus in the reverse order
    byte[] reversed_modulus = new byte[ keyData[0].length ];
    System.arraycopy( keyData[0], 0, reversed_modulus, 0, reversed_modulus.length );
    // The library holds the modulus big-endian and the blob wants it little-endian, so it is
    // reversed in a copy before being appended.
    reverse( reversed_modulus );

    System.arraycopy( reversed_modulus, 0, toserver, offset, reversed_modulus.length );
    return toserver;
  }

  /**
   * Must come before generateSessionKey, exportSessionKeyToCAPI and importCAPISessionKey, since
   * those need the key pair and the data cipher set up here.
   */
  public void beginKeyExchange( EncryptionAlgorithm algToUse, int keyBitCount )
  {
    try
    {
      ensureKeyPair();
    } 
    catch( IOException ioe )
    {
      throw new RuntimeException(ioe.toString());
    }

    // The check runs after the key pair is ensured, so a bad bit count still leaves a key file
    // behind.
    if( keyBitCount != 40 )
      throw new RuntimeException("only 40 bit keys supported: " + keyBitCount ) ;

    m_keyBitCount = keyBitCount;
    m_algID        = algToUse;

    // Needs m_algID and m_keyBitCount, which are assigned just above.
    makeCipher();
  }

  /**
   * Requires beginKeyExchange first, because the blank key comes from m_datacipher and its size
   * from m_keyBitCount.
   */
  public void generateSessionKey()
  {
    m_mysessionkey = makeBlankKey();
    
    int[] keysize = new int[1];
    keysize[0] = m_keyBitCount;


    try
    {
      // The size goes in a one-element array, as the JSAFE generateInit call takes key parameters
      // as an int array.
      m_mysessionkey.generateInit( keysize, m_random );
    } 
    catch( JSAFE_InvalidParameterException jse )
    {
      throw new RuntimeException( jse.toString() );
    }
    catch( JSAFE_InvalidUseException jse )
    {
      throw new RuntimeException( jse.toString() );
    }

    try
    {
      m_mysessionkey.generate();
    }
    catch( JSAFE_InvalidParameterException jse )
    {
      throw new RuntimeException( jse.toString() );
    }
  }

  /**
   * Parses a PUBLICKEYBLOB, in the layout exportPublicKeyToCAPI writes, into m_serverPublicKey;
   * any header mismatch throws and shows the received bytes in hex.
   */
  public  void importCAPIPublicKey( byte[] fromserver )
  {
    // check the 12 byte blob header
    byte[] compare = { 6, 2, 0, 0, 0, (byte)0xa4, 0, 0,  'R', 'S', 'A', '1'};
    // The first 12 bytes must match exactly: the 8-byte header, then the literal magic RSA1.
    for( int x = 0; x < compare.length; x++ )
    {
      if( fromserver[x] != compare[x] )
	throw new RuntimeException( "server sent bad public RSA key: " + bytesToString( fromserver ) );
    }

    int offset = compare.length;
    // Bytes 12 to 15 hold the modulus bit length, little-endian; for example 00 08 00 00 reads as
    // 2048.
    int lenBits = readInt( fromserver, offset );
    offset = offset + 4;

    //skip this
    int pubexp = readInt( fromserver, offset );

    // A bit length of 2048 gives 256 modulus bytes; the code takes the bit length as a multiple of
    // 8.
    int keyByteCount = lenBits / 8;

    byte[][] keyData = new byte[2][];


    // read the exponent only up to its last non-zero byte
    int keyexpLen = 0;
    // Drops trailing zero bytes of the little-endian exponent: 65537 is stored as 01 00 01 00, the
    // last non-zero byte is at index 2, so three bytes are kept.
    for( int x = 0; x < 4; x++ )
    {
      if( fromserver[offset+x] != 0 )
	keyexpLen = x+1;
    }    

    keyData[1] = new byte[keyexpLen];
    System.arraycopy( fromserver, offset, keyData[1], 0, keyexpLen );
    offset += 4;


    // read the modulus section, in Little Endian

    keyData[0] = new byte[keyByteCount];
    // The modulus begins at offset 20 and is reversed to the big-endian order setKeyData expects.
    System.arraycopy( fromserver, offset, keyData[0], 0, keyByteCount );

    reverse( keyData[0]);

    // imports a public key from the big endian notation above.
    try
    {
      m_serverPublicKey =
	JSAFE_PublicKey.getInstance("RSA", m_jsafe_device);
    }
    catch( JSAFE_UnimplementedException jse )
    {
      throw new RuntimeException( jse.getMessage() );
    }

    try
    {
      m_serverPublicKey.setKeyData( keyData );
    }
    catch( JSAFE_InvalidKeyException jse )
    {
      throw new RuntimeException( jse.getMessage() );
    }
  }

  /**
   * Wraps m_mysessionkey with the peer's public key: RSA-encrypt, reverse to little-endian, then
   * prepend the 12-byte prefix for the chosen algorithm. importCAPIPublicKey must have run first.
   */
  public byte[] exportSessionKeyToCAPI()
  {
    // export the session key to the server
    byte[] plaintext = m_mysessionkey.getSecretKeyData();

    try
    {
      m_keycipher.encryptInit( m_serverPublicKey , m_random );
    }
    catch( JSAFE_InvalidKeyException jse )
    {
      throw new RuntimeException( jse.toString() );
    }
    catch( JSAFE_InvalidUseException jse )
    {
      throw new RuntimeException( jse.toString() );

    }

    int in_ofs = 0;
    int out_ofs = 0;
    int inputLen = plaintext.length ;
    int out_amt = 0;
    // The output buffer is sized by the cipher, and only the bytes actually produced are copied
    // out below.
    byte[] out = new byte[m_keycipher.getOutputBufferSize( inputLen ) ];

    try
    {
      out_amt = m_keycipher.encryptUpdate( plaintext, in_ofs, inputLen , out, out_ofs );
    }
    catch( JSAFE_InputException jse )
    {
      throw new RuntimeException( jse.toString() );
    }
    catch( JSAFE_InvalidUseException jse )
    {
      throw new RuntimeException(jse.toString());
    }

    try
    {
      // Final output is placed after what update wrote; together they form the complete RSA block.
      int final_amt = m_keycipher.encryptFinal(out, out_ofs+ out_amt);
      out_amt = out_amt + final_amt;
    }

    catch( JSAFE_PaddingException jse )
    {
      throw new RuntimeException( jse.toString() );
    }
    catch( JSAFE_InvalidUseException jse )
    {
      throw new RuntimeException( jse.toString() );
    }
    catch( JSAFE_InputException jse )
    {
      throw new RuntimeException(jse.toString());
    }

    byte[] retval = new byte[out_amt];	
    System.arraycopy( out, 0, retval, 0, out_amt );

    // now reverse the bytes
    reverse( retval );

    // getPrefix throws if no algorithm, or the NULL algorithm, was chosen.
    byte[] encprefix = getPrefix();
    byte[] blob = new byte[ retval.length + encprefix.length ];
    System.arraycopy( encprefix, 0, blob, 0, encprefix.length );
    System.arraycopy( retval, 0, blob, encprefix.length, retval.length );

    return blob;
  }

  /**
   * Mirror of exportSessionKeyToCAPI: drops the 12-byte prefix, reverses to big-endian,
   * RSA-decrypts with m_privateKey and stores the result as m_othersessionkey.
   */
  public void importCAPISessionKey( byte[] fromserver )
  {
    // setup the crypto library to decrypt w/ our private key
    try
    {
      m_keycipher.decryptInit( m_privateKey );
    }
    catch( JSAFE_InvalidKeyException ike )
    {
      // any number of problems with the key.... badly formed....
      throw new RuntimeException( ike.getMessage() );
    }
    catch( JSAFE_InvalidUseException iue )
    {
      throw new RuntimeException( iue.toString() );
    }
    
    int bloblen = fromserver.length;

    // chomp off the 12 byte blob prefix
    int prefixlen =   12;  
    // Input shorter than 12 bytes gives a negative length, and the array allocation below then
    // throws.
    bloblen = bloblen - prefixlen;

    byte[] pureblob = new byte[bloblen];
    System.arraycopy( fromserver, prefixlen, pureblob, 0, bloblen );


    // now reverse the bytes
    reverse( pureblob );

    int in_ofs     = 0;
    int outblocklen = pureblob.length ;
    int inputLen   = outblocklen;
    int out_ofs    = 0;
    // Only out_amt bytes of this buffer hold the unwrapped key once decryption finishes.
    byte[] out     = new byte[ m_keycipher.getOutputBufferSize( inputLen ) ];
    int out_amt    = 0;

    int maxappend = m_keycipher.getMaxInputLen();

    {
      int in_amt     = 0;
      try
      {
	// decrypt the whole blob in one call
	in_amt = outblocklen;
	out_amt = m_keycipher.decryptUpdate( pureblob, in_ofs, in_amt, out, out_ofs );
      }
      catch( JSAFE_InputException jse )
      {
	throw new RuntimeException( jse.toString() );
      }
      catch( JSAFE_InvalidUseException jse )
      {
	throw new RuntimeException( jse.toString() );
      }

      try
      {
	int final_amt = m_keycipher.decryptFinal( out, out_ofs+out_amt );
	out_amt = out_amt + final_amt;
      }
      catch( JSAFE_InputException jse )
      {
	throw new RuntimeException(jse.toString());
      }
      catch (JSAFE_InvalidUseException jse)
      {
	throw new RuntimeException( jse.toString() );
      }
      catch( JSAFE_PaddingException jse )
      {
	throw new RuntimeException( jse.toString() );
      }
    }

    // assign the decrypted key into the member var
    m_othersessionkey = makeBlankKey();

    // setKeyData takes an array of components; a secret key has a single one.
    byte[][] soutt =  new byte[1][];

    soutt[0] = new byte[out_amt];
    System.arraycopy( out, 0, soutt[0], 0, out_amt );

    try
    {
      m_othersessionkey.setKeyData( soutt );   
    }
    catch( JSAFE_InvalidKeyException jse )
    {
      throw new RuntimeException( jse.getMessage() );
    }
  }

  /**
   * Reverses the byte order of the first key component before it goes into a hash. Both hash
   * methods call these helpers.
   */
  private byte[] getClientSessionKeyData()
  {
    byte[][] data =  m_mysessionkey.getKeyData();
    byte[] retval = data[0];
    reverse( retval );
    return retval;
  }

  /**
   * Same as the client helper, but for the peer's session key.
   */
  private byte[] getServerSessionKeyData()
  {
    byte[][] data =  m_othersessionkey.getKeyData();
    byte[] retval = data[0];
    reverse( retval );
    return retval;
  }

  /**
   * Recomputes MD5 over our key, the peer key and three fixed ASCII labels ending in phase 2, and
   * compares it with the received hash. Run it before endKeyExchange, as padding changes the key
   * bytes.
   */
  public boolean validServerHash( byte[] hash )
  {
    MessageDigest dig = null;
    try
    {
      dig = MessageDigest.getInstance("MD5");
    }
    catch( NoSuchAlgorithmException nse )
    {
      throw new RuntimeException("MD5 message digest unavailable");
    }

    // Order matters: our key data, then the peer's, then the labels in this order; any change
    // produces a different digest.
    dig.update( getClientSessionKeyData() );
    dig.update( getServerSessionKeyData() );
    dig.update( convert( "StarTeam Client" ) );
    dig.update( convert( "StarTeam Server" ) );
    dig.update( convert( "phase 2" ) );

    byte[] computed_hash = dig.digest();
    // isEqual gives false on any length or byte difference, including a hash of the wrong size.
    return MessageDigest.isEqual( computed_hash, hash );
  }

  /**
   * Takes the low 8 bits of each char, so ASCII labels map one byte per character.
   */
  private byte[] convert( String s )
  {
    byte[] retval = new byte[s.length()];
    for(int x = 0; x < s.length(); x++ )
    {
      retval[x] = (byte) ( s.charAt(x) & 0xFF );
    }
    return retval;
  }

  /**
   * The client's proof: MD5 over the peer's session key and the labels, ending in phase 3.
   */
  public  byte[] getClientHash()
  {
    MessageDigest dig = null;
    try
    {
      // only the server's session key goes into the client hash
      dig = MessageDigest.getInstance("MD5");
    }
    catch( NoSuchAlgorithmException nse )
    {
      throw new RuntimeException("MD5 message digest unavailable");
    }

    dig.update( getServerSessionKeyData() );
    dig.update( convert( "StarTeam Client" ) );
    dig.update( convert( "StarTeam Server" ) );

    dig.update( convert( "phase 3" ) );
    byte[] retval = dig.digest();
    return retval;
  }

  public  void dispose()
  {
  }

  /**
   * Pads both session keys to 16 bytes; encrypt and decrypt then use the padded keys.
   */
  public void endKeyExchange()
  {
    m_othersessionkey = saltMicrosoftKey( m_othersessionkey );
    m_mysessionkey    = saltMicrosoftKey( m_mysessionkey ) ;
  }

  /**
   * Builds a new RSA pair with a 2048-bit modulus and public exponent 65537, seeded from m_random;
   * ensureKeyPair calls this when no key file exists.
   */
  public void generateKeys()
  {
    JSAFE_KeyPair keyPair = null;

    try
    {
      keyPair = JSAFE_KeyPair.getInstance( "RSA", m_jsafe_device);
    }
    catch ( JSAFE_UnimplementedException jse )
    {
      throw new RuntimeException( jse.toString() );
    }

    int[] keysize = new int[2];
    keysize[0] = 2048;
    keysize[1] = 65537;
    try
    {
      keyPair.generateInit( null , keysize, m_random); 
    }
    catch( JSAFE_InvalidParameterException jse )
    {
      throw new RuntimeException( jse.toString() );
    }
    catch( JSAFE_InvalidUseException jse )
    {
      throw new RuntimeException( jse.toString() );
    }

    try
    {
      keyPair.generate(); 
    }
    catch( JSAFE_InvalidUseException jse )
    {
      throw new RuntimeException( jse.toString() );
    }

    m_publicKey  = keyPair.getPublicKey();
    m_privateKey = keyPair.getPrivateKey();
  }

  /* 40 bit keys are used the way Microsoft uses them: the key data is
   * padded with zero bytes to a 16 byte (128 bit) key.
   */
  private JSAFE_SecretKey saltMicrosoftKey( JSAFE_SecretKey key )
  {
    JSAFE_SecretKey retval = null;

    // Other bit counts pass through unchanged, though beginKeyExchange lets only 40 get this far.
    if( m_keyBitCount != 40 )
      return key;

    // original key
    byte[][] keydata = key.getKeyData();
    // A 5-byte (40-bit) key fills indexes 0 to 4, and the other 11 bytes stay zero; key data over
    // 16 bytes would overflow this loop.
    byte[] newkey = new byte[16];

    for( int x = 0; x < keydata[0].length; x++ )
    {
      newkey[x] = keydata[0][x];
    }

    // The padded bytes replace component 0 in the array getKeyData returned, then go into a fresh
    // blank key.
    keydata[0] = newkey;

    try
    {
      retval =  makeBlankKey();

      retval.setKeyData( keydata );
    }

    catch( JSAFE_InvalidKeyException jse )
    {
      throw new RuntimeException( jse.toString() );
    }
    return retval;
  }

  /**
   * Chooses the 12-byte header sent ahead of the wrapped session key: RC4 gets its own prefix, and
   * every other real algorithm gets the other one.
   */
  private byte[] getPrefix()
  {
    byte[] rc4_blobprefix = // this is for 0x6801
    { 1,2,0,0,0x01,0x68,0,0,0,(byte)0xa4,0,0};

    byte[] crap_blobprefix = // this is for 0x6602
    { 1,2,0,0,0x02,0x66,0,0,0,(byte)0xa4,0,0};

    byte[] retval = null;

    if( m_algID == null || m_algID == EncryptionAlgorithm.NULL )
    {
      throw new RuntimeException("tried to send session key for alg: " + m_algID );
    }
    else if( m_algID == EncryptionAlgorithm.RC4 )
    {
      // RC4
      retval = rc4_blobprefix;
    }
    else
    {
      // RC2 40bit
      retval = crap_blobprefix;
    }    

    return retval;
  }

  /**
   * Blank keys come from the data cipher, so makeCipher must have run first.
   */
  private JSAFE_SecretKey makeBlankKey()
  {
    return m_datacipher.getBlankKey();
  }

  /**
   * Maps m_algID and the bit count to a JSAFE transformation name, for example
   * RC2-40/CBC/PKCS5Padding for RC2_CBC at 40 bits.
   */
  private void makeCipher()
  {
    // default to an invalid one for assert purposes later
    String algToUse          = null;

    String algs[] = { "RC4", "RC2-" + m_keyBitCount + "/CBC/PKCS5Padding"};

    EncryptionAlgorithm algID = m_algID;
    int keylen                = m_keyBitCount;

    if( algID == EncryptionAlgorithm.RC4 )
    {
      algToUse = algs[0];
    }
    if( algID == EncryptionAlgorithm.RC2_CBC )
    {
      algToUse = "RC2-" + keylen + "/CBC/PKCS5Padding";
    }
    if( algID == EncryptionAlgorithm.RC2_ECB )
    {
      algToUse = "RC2-" + keylen + "/ECB/PKCS5Padding";
    }
    if( algID == EncryptionAlgorithm.RC2_CFB )
    {
      algToUse = "RC2-" + keylen + "/CFB/PKCS5Padding";
    }

    // Any algorithm without a mapping above, including NULL, is rejected here.
    if ( algToUse == null )
    {
      throw new RuntimeException("alg not supported: " + algID );
  }

    JSAFE_SymmetricCipher retval = null;

    try
    {
      retval =
	JSAFE_SymmetricCipher.getInstance( algToUse
					   , m_jsafe_device );

    } catch( JSAFE_UnimplementedException jse )
    {
      throw new RuntimeException(jse.toString());
    } catch( JSAFE_InvalidParameterException jse )
    {
      throw new RuntimeException(jse.toString());
    }

    // CBC and CFB get an 8-byte all-zero IV; RC4 and ECB set no IV.
    if( algID == EncryptionAlgorithm.RC2_CBC )
    {
      try
      {
	retval.setIV( new byte[8], 0, 8 );
      }
      catch( JSAFE_IVException jse )
      {
	throw new RuntimeException( jse.toString() );
      }
    }

    if( algID == EncryptionAlgorithm.RC2_CFB )
    {
      try
      {
	retval.setIV( new byte[8], 0, 8 );
      }
      catch( JSAFE_IVException jse )
      {
	throw new RuntimeException( jse.toString() );
      }
    }

    m_datacipher = retval;
  }

  /**
   * Swaps the ends toward the middle in place: for 5 bytes, 0 and 4 swap, then 1 and 3, and index
   * 2 stays put.
   */
  private static void reverse( byte[] buf )
  {
    int count = buf.length;
    int max   = count / 2;

    for( int x = 0; x < max; x++ )
    {
      byte tmp = buf[x];
      buf[x] = buf[count-x-1];
      buf[count-x-1] = tmp;
    }
  }

  /**
   * Reads four bytes little-endian, low byte first, so 01 00 01 00 gives 65537.
   */
  private int readInt( byte[] buf, int pos )
  {
    int byte1 = (buf[pos+0] & 0xFF);    
    int byte2 = (int)(buf[pos+1] & 0xFF) << 8;
    int byte3 = (int)(buf[pos+2] & 0xFF) << 16;
    int byte4 = (int)(buf[pos+3] & 0xFF) << 24;

    int len = byte1 +byte2+byte3+byte4;
    return len;
  }

  /**
   * Splits on whitespace and parses each token as hex; "ff 0a" yields bytes -1 and 10.
   */
  private static byte[] parseHexArray(String bytes )
  {
    StringTokenizer st = new StringTokenizer(bytes);
    byte[] retval = new byte[ st.countTokens() ];
    for(int x = 0 ; x < retval.length; x++ )
    {
      String tok = st.nextToken();
      // values above 0x7F become negative bytes
      int i = Integer.parseInt( tok, 16 ) & 0xFF;
      retval[x] = (byte) i;
    }
    return retval;
  }

  /**
   * Prints len bytes as two-digit hex, each followed by a comma, with a line break after every
   * eighth; impl adds a (byte)0x prefix.
   */
  private void printbytes( byte[] buf, int len, boolean impl )
  {
    for(int x = 0; x < len; x ++)
    {    
      int cur = buf[x] & 0xFF;
      if( impl )
	System.out.print("(byte)0x");
      if( cur < 16 )
	System.out.print("0");
      System.out.print( Integer.toHexString( cur ) );
      System.out.print(",");
      if( (x+1) % 8 == 0 )
	System.out.println("");
      else
	System.out.print(" ");
    }
    System.out.println("");
  }

  /**
   * Formats bytes as upper-case, space-separated two-digit hex in brackets, so {0x0A, 0xFF}
   * becomes [0A FF].
   */
  private String bytesToString(byte[] buf )
  {
    StringBuffer sb = new StringBuffer(buf.length * 3 );
    sb.append("[");
    for(int x =0; x < buf.length; x++)
    {
      int c = buf[x] & 0xFF;
      if( c < 16 ) sb.append("0");
      sb.append( Integer.toHexString(c).toUpperCase() );
      if( x < buf.length-1 ) sb.append(" ");
    }
    sb.append("]");
    return sb.toString();
  }

  /**
   * The keyfile workstation option names the file; an existing file is loaded, otherwise a new
   * pair is generated and written there for the next run.
   */
  private void ensureKeyPair() throws java.io.IOException
  {
    String keyfile = null;

    WorkStationOptions wso = Platform.getWSOptions();
    try
    {
      keyfile = wso.getOption("keyfile");
    }
    catch( WorkStationException pe )
    {
      throw new RuntimeException("no keyfile specified in workstation options");
    }

    File keyfile_file = new File( keyfile );

    if( keyfile_file.exists() )
    {
      loadKeyPair( keyfile_file );
    }
    else
    {
      generateKeys();
      saveKeyPair( keyfile_file);
    }
  }

  /**
   * Reads the layout saveKeyPair writes: two fixed marker ints, version 1, then the public and
   * private key components.
   */
  private void loadKeyPair( File keypair ) throws java.io.IOException
  {
    FileInputStream fis = null;
    DataInputStream is = null;
    fis = new FileInputStream( keypair );
    is = new DataInputStream(fis);
    try
    {
      JSAFE_PublicKey pubKey  = JSAFE_PublicKey.getInstance("RSA", m_jsafe_device);
      JSAFE_PrivateKey privKey  = JSAFE_PrivateKey.getInstance("RSA", m_jsafe_device);

      int magic1 = is.readInt();
      int magic2 = is.readInt();
      // Both markers must equal the values saveKeyPair writes, or the file is rejected.
      if( magic1 != 1246970182 ||
	  magic2 != 1162560857 )
	throw new RuntimeException( "invalid key file: " + keypair.getAbsolutePath() );

      int version = is.readInt();
      if( version != 1 )
	throw new RuntimeException( "invalid key file version: " + version );

      // public first
      byte[][] keyData = readKeyData( is );

      // private next
      byte[][] privKeyData  = readKeyData( is );
      // The stream gets closed here, in the catch blocks, and again in finally.
      is.close();

      pubKey.setKeyData("RSAPublicKey", keyData);
      privKey.setKeyData("RSAPrivateKey", privKeyData );

      m_publicKey        = pubKey;
      m_privateKey       = privKey;
    }
    catch( JSAFE_UnimplementedException juie )
    {
      is.close();
      throw new RuntimeException( "encryption error: " + juie.getMessage() );
    }
    catch( JSAFE_InvalidKeyException jike )
    {
      is.close();
      throw new RuntimeException( "invalid keys in file: " + keypair.getAbsolutePath() );
    }
    finally
    {
      is.close();
    }
  }
  /**
   * Writes, big-endian through DataOutputStream, two marker ints and version 1, then the public
   * and then the private key data via writeKeyData.
   */
  public void saveKeyPair( File tofile ) throws java.io.IOException
  {
    DataOutputStream dos = new DataOutputStream( new FileOutputStream( tofile ) );
    dos.writeInt( 1246970182 );
    dos.writeInt( 1162560857 );
    dos.writeInt( 1 );

    // public then private
    try
    {
      byte[][] tmppub = m_publicKey.getKeyData("RSAPublicKey");
      writeKeyData( dos, tmppub );

      byte[][] tmppriv =m_privateKey.getKeyData("RSAPrivateKey");
      writeKeyData( dos, tmppriv );
    }
    catch( JSAFE_UnimplementedException jue )
    {
      dos.close();
      throw new RuntimeException( "encryption error: " +  jue.getMessage() );
    }
    dos.close();
  }

  /**
   * Encodes a component count, then for each component its length and its bytes; readKeyData
   * reverses this exactly.
   */
  private void writeKeyData( DataOutputStream dos, byte[][] data) throws java.io.IOException
  {
    int ksize = data.length;
    dos.writeInt( ksize );

    for( int x = 0; x < ksize; x++ )
    {
      byte[] tmp =data[x];
      int len = tmp.length;

      dos.writeInt(len);

      for( int y = 0; y < len; y++ )
      {
	dos.writeByte( tmp[y] );
      }
    }
  }

  /**
   * Lengths are taken from the stream unchecked, so a damaged file can request huge arrays or run
   * past its end.
   */
  private byte[][] readKeyData( DataInputStream dis ) throws java.io.IOException
  {
    int len  = dis.readInt( );
    byte[][] retval = new byte[len][];
    for(int x = 0; x < len; x++ )
    {
      int cur = dis.readInt();
      byte[] tmp = new byte[cur];
      retval[x] = tmp;
      for( int y = 0; y < cur; y++ )
      {
	tmp[y] = dis.readByte();
      }
    }
    return retval;
  }

  /**
   * init must finish before any other method, since it creates m_random and m_keycipher.
   */
  public JSAFEEncryptContext()
  {
    this.init();
  }
}
