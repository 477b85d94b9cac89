/*
 * Checks that every MD5Util entry point gives the same lowercase hex MD5 for the same input:
 * strings, bytes, files, and the main method's printed output. verify compares an input with an
 * expected digest. Repeated calls must not carry state over from earlier ones.
 */
package com.mireto.sdk.ranking.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MD5UtilTest {
	/**
	 * The MD5 of "abc" in lowercase hex.
	 */
	private static final String ABC = "900150983cd24fb0d6963f7d28e17f72";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void knownDigestsAgreeAcrossMethods() throws Exception {
		assertEquals(ABC, MD5Util.md5Hex("abc"));
		assertEquals(ABC, MD5Util.md5("abc"));
		// again: the shared digest starts afresh
		assertEquals(ABC, MD5Util.md5("abc"));
		assertEquals(ABC, MD5Util.digestBytes("abc".getBytes()));
		// The empty string hashes to the well-known empty-input MD5.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.md5(""));

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Swaps System.out to capture what main prints; the finally block restores it even if main
		// throws.
		System.setOut(new PrintStream(printed));
		try {
			MD5Util.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// main with no arguments prints the digest of the empty string.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", printed.toString().trim());
	}

	@Test
	public void verifyChecksDigest() {
		assertTrue(MD5Util.verify("abc", ABC));
		assertFalse(MD5Util.verify("abd", ABC));
	}

	@Test
	public void hashFileMatchesContent() throws Exception {
		File file = tmp.newFile();
		Files.write(file.toPath(), "file content\n".getBytes());
		assertEquals("186e4cee4e00635b35be4236193f33fb", MD5Util.hashFile(file));
		// hashFile must agree with md5 of the same text, trailing newline included.
		assertEquals(MD5Util.md5("file content\n"), MD5Util.hashFile(file));
	}
}
