/*
 * Rewrites Java source trees so that string literals become runtime decode calls, reverses that
 * rewrite, and decrypts asset files. encrypt and decrypt walk directories depth-first and hand
 * each plain file to doEncryptFile or doDeEncryptFile. Each of those builds the whole new text in
 * memory and then overwrites the file. encode and decode pair a repeating-key XOR with Base64 and
 * are inverses, which is what lets the generated calls restore each literal. decryptFile reads an
 * asset, runs it through the password-based cipher from makeCipher and strips trailing padding.
 */
package encrypt;

import big.game.group.AppDelegate;
import big.game.group.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class EncryptManager {

    public static final String DEFAULT_ENCODING="UTF-8";
    public static final String KEY = "PLACEHOLDER_KEY";
    private static EncryptManager _instance = null;
    /**
     * Eight-byte salt used only by makeCipher, with an iteration count of 42; decryption works
     * only if it matches the salt used when the assets were encrypted.
     */
    private static final byte[] salt = {
            (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
            (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00
    };
    /**
     * Created on first call; the generated decode calls in rewritten sources all go through this
     * one shared instance.
     */
    public static EncryptManager getInstance()
    {
        if(_instance==null)
        {
            _instance = new EncryptManager();
        }
        return _instance;
    }

    /**
     * The name checks run before the directory test, so any directory whose absolute path contains
     * either name is skipped along with everything under it.
     */
    public void encrypt(File f)
    {
       if(f.getAbsolutePath().contains("Base64.java")) {
           return;
       }
        if(f.getAbsolutePath().contains("EncryptManager.java")) {
            return;
        }
        if(f.isDirectory())
        {
            File[] arr = f.listFiles();
            for (File t:arr)
            {
                encrypt(t);
            }
        } else if(f.isFile()) {
            doEncryptFile(f);
        }

    }
    public void decrypt(File f)
    {
        if(f.getAbsolutePath().contains("Base64.java")) {
            return;
        }
        if(f.getAbsolutePath().contains("EncryptManager.java")) {
            return;
        }
        if(f.isDirectory())
        {
            File[] arr=  f.listFiles();
            for (File t:arr)
                decrypt(t);
        } else if(f.isFile())
        {
            doDeEncryptFile(f);
        }
    }

    /**
     * Drops lines holding the import that doEncryptFile adds, and splices decoded literals back
     * into lines that mention getInstance(); all other lines are copied unchanged.
     */
    private void doDeEncryptFile(File file){
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String st,content="";

            while ((st = br.readLine()) != null){
                if(st.contains("import encrypt.*")) {
                } else if(st.contains("EncryptManager.getInstance()")) {
                    int a=-1,b=-1;
                    String s="";
                    while(true) {
                        // On the first pass b is -1, so the search starts at 0 and substring(b+1)
                        // starts at the line's beginning.
                        int n=st.indexOf("EncryptManager.getInstance().decode(",b);
                        if(n==-1) {
                            s += st.substring(b+1);
                            content += s + "\n";
                            break;
                        }
                        s +=  st.substring(b+1,n);
                        a=n;
                        // The prefix is 36 characters, so the opening quote sits at a+36;
                        // searching for ')' from a+38 skips the prefix's own "()" at a+26 and
                        // a+27. b then marks the call's closing parenthesis, where the next search
                        // and the trailing copy resume.
                        b = st.indexOf(")",a+1+37);
                        int c = st.indexOf("\"",a);
                        int d = st.indexOf("\"",a + 1+39);
                        String t1 = st.substring(c,d);
                        String t2 = EncryptManager.getInstance().decode(t1);
                        s+="\""+t2+"\"";
                    }
                } else {
                    content += st + "\n";
                }
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Adds "import encrypt.*;" after every line containing "package ". Lines with an escaped
     * quote, a mention of EncryptManager, an '@', or no quote at all are copied as they are.
     */
    private void doEncryptFile(File file)
    {
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String st,content="";

            while ((st = br.readLine()) != null){
                if(st.contains("package ")) {
                    content+=st+"\n";
                    content+="import encrypt.*;\n";
                } else if(st.contains("\\\"")||st.contains("EncryptManager")||!st.contains("\"")||st.contains("@")) {
                    content += st + "\n";
                }else {
                    int a=-1,b=-1,count=0;
                    String s="";
                    // Quotes pair up by count parity: an even count opens a literal and copies the
                    // code before it, and an odd count closes it. For x = "ab" + "c"; both
                    // literals become decode calls and the " + " between them is kept.
                    for (int i=0;i<st.length();i++) {
                        if(st.charAt(i)=='\"' && count %2 == 0) {
                            a=i;
                            s += st.substring(b+1,a);
                            count++;
                        } else if(st.charAt(i)=='\"' && count %2 == 1) {
                            b=i;
                            String t = encode(st.substring(a+1,b));
                            s += "EncryptManager.getInstance().decode(\""+t+"\")";
                            count++;
                        }
                    }
                    // b is the last closing quote, so this copies whatever follows the final
                    // literal.
                    s += st.substring(b+1);
                    content+=s+"\n";
                }
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * XOR is its own inverse with the same key, so decode undoes encode by reversing the order:
     * first Base64, then XOR.
     */
    public String encode(String s) {
        return base64encode(xorMessage(s)).trim();
    }

    public String decode(String s) {
        return xorMessage(base64decode(s)).trim();
    }

    private String base64encode(String s) {
        String rst=null;
        try {
            // Newlines are removed so the encoded text fits inside a single-line literal; if the
            // encoding is unsupported, the result is null.
            rst = Base64.encodeToString(s.getBytes(DEFAULT_ENCODING), 0).replace("\n","");
        } catch (UnsupportedEncodingException e) {
        }
        return rst;
    }

    private String base64decode(String s) {
        String rst=null;
        try {
            rst = new String(Base64.decode(s, 0),DEFAULT_ENCODING);
        } catch (IOException e) {
        }
        return rst;
    }

    /**
     * The key repeats through i % kl; with a 3-character key, message index 4 uses key character
     * 1. A null message, such as a failed base64decode, yields null.
     */
    private String xorMessage(String message) {
        String rst=null;
        try {
            if (message == null || KEY == null)
                return null;
            char[] keys = KEY.toCharArray();
            char[] mesg = message.toCharArray();
            int ml = mesg.length;
            int kl = keys.length;
            char[] newmsg = new char[ml];
            for (int i = 0; i < ml; i++)
                newmsg[i] = (char)(mesg[i] ^ keys[i % kl]);
            rst= new String(newmsg);
        } catch (Exception e){

        }
        return rst;
    }

    /**
     * Builds the key from pass and the fixed salt; decryptFile passes false for the mode flag.
     */
    private Cipher makeCipher(String pass, Boolean decryptMode) throws GeneralSecurityException {
        PBEKeySpec keySpec = new PBEKeySpec(pass.toCharArray());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
        SecretKey key = keyFactory.generateSecret(keySpec);
        PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, 42);
        Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
        if (decryptMode)
            cipher.init(Cipher.ENCRYPT_MODE, key, pbeParamSpec);
        else
            cipher.init(Cipher.DECRYPT_MODE, key, pbeParamSpec);
        return cipher;
    }

    /**
     * Reads the whole asset into memory through Utils.readBytes before running it through the
     * cipher in a single doFinal.
     */
    public byte[] decryptFile(String fileName) throws GeneralSecurityException, IOException {
        InputStream inStream;
        inStream =AppDelegate.getInstance().getAssets().open(fileName);
        Cipher cipher = makeCipher(KEY, false);
        byte[] encData = Utils.readBytes(inStream);
        inStream.close();
        byte[] decData = cipher.doFinal(encData);
        // The last byte gives the pad length: if it is 3, a 100-byte result is cut to 97. Bytes
        // 0x80 and above cast to negative ints and fail the 1–8 range check, so the data is left
        // whole.
        int padCount = (int) decData[decData.length - 1]; // remove padding
        if (padCount >= 1 && padCount <= 8) {
            decData = Arrays.copyOfRange(decData, 0, decData.length - padCount);
        }
        return decData;
    }

}
