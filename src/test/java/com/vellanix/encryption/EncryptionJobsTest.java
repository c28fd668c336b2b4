/*
 * Runs the request encryption end to end, once through the web service via MockMvc and once
 * through the command-line entry point. It then undoes each response with the channel's private
 * key. A one-time setup uses keytool to make an RSA key pair in a PKCS12 store and exports its
 * certificate as PEM and as DER. The tests pass those paths to the encryptors, and assertDecrypts
 * checks all three response fields against the private key.
 */
package com.vellanix.encryption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The service and the command line, with a channel certificate made by keytool.
 */
@SpringBootTest
@AutoConfigureMockMvc
class EncryptionJobsTest {

	private static final String STORE_PASSWORD = "changeit";
	private static final String ALIAS = "channel";

	@TempDir
	static Path channelDirectory;

	private static Path store;
	/**
	 * Read back from the store during setup and used by assertDecrypts to undo the RSA layer of
	 * each response.
	 */
	private static PrivateKey privateKey;

	@Autowired
	private MockMvc mockMvc;

	@BeforeAll
	static void makeChannelCertificate() throws Exception {
		// Must be set before the first keytool call, because every call appends it as the
		// -keystore argument.
		store = channelDirectory.resolve("channel.p12");
		// Creates the store with a 2048-bit RSA pair valid for one day. Both exports below read
		// the same alias: -rfc gives PEM text and the plain export gives DER bytes.
		keytool("-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=channel", "-validity", "1", "-storetype", "PKCS12");
		keytool("-exportcert", "-rfc", "-file", channelDirectory.resolve("channel.pem").toString());
		keytool("-exportcert", "-file", channelDirectory.resolve("channel.der").toString());
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream storeStream = new FileInputStream(store.toFile())) {
			keyStore.load(storeStream, STORE_PASSWORD.toCharArray());
		}
		// Read with the store password, since keytool is given no separate -keypass.
		privateKey = (PrivateKey) keyStore.getKey(ALIAS, STORE_PASSWORD.toCharArray());
	}

	private static void keytool(String... args) throws Exception {
		// Uses the keytool of the JVM running the tests, so no PATH lookup is needed. A nonzero
		// exit code fails the setup.
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
		command.addAll(Arrays.asList(args));
		command.addAll(List.of("-alias", ALIAS, "-keystore", store.toString(), "-storepass", STORE_PASSWORD));
		assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
	}

	private String postRequest(String plainText, String keyLocation) throws Exception {
		// The service reads the text from encrString and the certificate path from keyLocation,
		// and must answer 200 even when encryption fails.
		String body = new JSONObject().put("encrString", plainText).put("keyLocation", keyLocation).toString();
		return mockMvc.perform(post("/requestEncryptor").contentType(MediaType.APPLICATION_JSON).content(body))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
	}

	private static void assertDecrypts(String response, String plainText) throws Exception {
		JSONObject json = new JSONObject(response);
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, privateKey);
		// req1 holds the session key, RSA-encrypted and Base64-encoded; it must decrypt to exactly
		// 32 decimal digits.
		String key = new String(rsa.doFinal(Base64.decodeBase64(json.getString("req1"))), "UTF-8");
		assertTrue(key.matches("[0-9]{32}"), key);
		Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The 32 digits are read as hex, so they decode to 16 bytes, an AES-128 key; the IV is
		// sixteen zero bytes.
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Hex.decodeHex(key), "AES"), new IvParameterSpec(new byte[16]));
		assertEquals(plainText, new String(aes.doFinal(Base64.decodeBase64(json.getString("req2"))), "UTF-8"));
		Mac mac = Mac.getInstance("HmacSHA256");
		// req3 is the hex HMAC-SHA256 of req2's Base64 text, keyed with the first 16 characters of
		// the key string, not with the decoded bytes.
		mac.init(new SecretKeySpec(key.substring(0, 16).getBytes("UTF-8"), "HmacSHA256"));
		assertEquals(Hex.encodeHexString(mac.doFinal(json.getString("req2").getBytes("UTF-8"))), json.getString("req3"));
	}

	@Test
	void serviceEncryptsRequestForPemCertificate() throws Exception {
		// The euro sign checks that the text survives UTF-8 on both sides.
		String plainText = "{\"amount\":\"100 €\"}";
		assertDecrypts(postRequest(plainText, channelDirectory.resolve("channel.pem").toString()), plainText);
	}

	@Test
	void serviceAnswersExceptionForMissingCertificate() throws Exception {
		String response = postRequest("request", channelDirectory.resolve("missing.pem").toString());
		// An unreadable certificate makes the RSA step answer Exception, which the service still
		// returns as req1.
		assertEquals("Exception", new JSONObject(response).getString("req1"));
	}

	@Test
	void commandLineEncryptsRequestForDerCertificate() throws Exception {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// The result is printed rather than returned, so standard output is captured and then
		// restored in finally, even if main throws.
		System.setOut(new PrintStream(output, true, "UTF-8"));
		try {
			RequestEncryptor.main(new String[] {"plain request", channelDirectory.resolve("channel.der").toString()});
		} finally {
			System.setOut(console);
		}
		String printed = output.toString("UTF-8");
		String marker = "Final Response Sent : ";
		assertDecrypts(printed.substring(printed.indexOf(marker) + marker.length()).trim(), "plain request");
	}
}
