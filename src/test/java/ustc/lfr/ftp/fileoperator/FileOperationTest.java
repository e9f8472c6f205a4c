/*
 * Exercises FileOperation and AnalyticsUtils.getSuffix against real folders under
 * FileOperation.SDPATH_STRING, all inside a scratch folder "t". The folder is wiped before each
 * test and the write and read helpers build fixtures there, so every check looks at what ended up
 * on disk. The tests check that a clashing new name gets a "(2)" suffix, that a folder cannot be
 * copied into itself, and how move, rename, delete, suffix listing, upload and download behave.
 */
package ustc.lfr.ftp.fileoperator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Scanner;
import java.util.TreeSet;

import org.eclipse.jetty.util.IO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ustc.lfr.ftp.main.AnalyticsUtils;

@RunWith(RobolectricTestRunner.class)
public class FileOperationTest {
	/**
	 * Root against which every relative test path below is resolved.
	 */
	private final File sd = new File(FileOperation.SDPATH_STRING);

	@Before
	public void cleanStorage() {
		// Clearing "t" first keeps leftovers such as "m(2).txt" from an earlier test from shifting
		// the suffix the next clash gets.
		IO.delete(new File(sd, "t"));
		new File(sd, "t").mkdirs();
	}

	private File write(String path, String text) throws Exception {
		File file = new File(sd, path);
		// Creating the parents lets nested fixtures such as "t/src/sub/y.txt" be written in one
		// call.
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
		return file;
	}

	private String read(String path) throws Exception {
		// The "\\A" delimiter makes the whole file one token; next() throws on an empty file, so
		// this is only used on files with content.
		return new Scanner(new File(sd, path), "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void clashingNewNamesGetASuffix() {
		assertTrue(FileOperation.mkdir("t/new"));
		// Repeating a name still returns true: the folder becomes "new(2)", and for files the
		// suffix goes before the extension, giving "a(2).txt".
		assertTrue(FileOperation.mkdir("t/new"));
		assertTrue(new File(sd, "t/new(2)").isDirectory());
		assertTrue(FileOperation.mkfile("t/a.txt"));
		assertTrue(FileOperation.mkfile("t/a.txt"));
		assertTrue(new File(sd, "t/a(2).txt").isFile());
	}

	@Test
	public void copyKeepsContentsIntoASiblingAndRefusesAFolderIntoItself() throws Exception {
		write("t/src/x.txt", "x");
		write("t/src/sub/y.txt", "y");
		new File(sd, "t/dst").mkdirs();
		FileOperation op = new FileOperation();
		op.copyTo("t/src", "t/dst");
		// Checked straight after the call, so the copy is expected to have finished, with 0
		// meaning success and -1 meaning refused.
		assertEquals(0, op.isRunning());
		assertEquals("x", read("t/dst/src/x.txt"));
		assertEquals("y", read("t/dst/src/sub/y.txt"));

		// Copying a folder into its own subfolder or onto itself must report -1 and create
		// nothing.
		op.copyTo("t/src", "t/src/sub");
		assertEquals(-1, op.isRunning());
		assertFalse(new File(sd, "t/src/sub/src").exists());
		op.copyTo("t/src", "t/src");
		assertEquals(-1, op.isRunning());
		assertFalse(new File(sd, "t/src/src").exists());

		// Creates "t/src(2)". Copying "t/src" into it must succeed although that path starts with
		// "t/src", so the refusal above must compare whole folder names and not string prefixes.
		assertTrue(FileOperation.mkdir("t/src"));
		op.copyTo("t/src", "t/src(2)");
		assertEquals(0, op.isRunning());
		assertEquals("y", read("t/src(2)/src/sub/y.txt"));
	}

	@Test
	public void moveRenameAndDelete() throws Exception {
		write("t/a/m.txt", "m");
		write("t/b/m.txt", "old");
		// The target folder already holds "m.txt", so the moved file arrives as "m(2).txt" and the
		// source is gone.
		assertTrue(FileOperation.moveTo("t/a/m.txt", "t/b"));
		assertEquals("m", read("t/b/m(2).txt"));
		assertFalse(new File(sd, "t/a/m.txt").exists());

		// The new name is a bare file name; the file stays in its folder.
		assertTrue(FileOperation.rename("t/b/m(2).txt", "n.txt"));
		assertEquals("m", read("t/b/n.txt"));

		// A folder that still holds files is removed along with its contents.
		new FileOperation().remove("t/b");
		assertFalse(new File(sd, "t/b").exists());
	}

	@Test
	public void listingBySuffixSearchesSubfolders() throws Exception {
		write("t/p.jpg", "");
		write("t/d/q.jpg", "");
		write("t/d/r.txt", "");
		TreeSet<String> names = new TreeSet<String>();
		// Only ".jpg" files are listed, including "q.jpg" one level down; the TreeSet makes the
		// order irrelevant.
		for (Fileformat f : FileOperation.listFile("t", new String[] { ".jpg" })) {
			names.add(f.getFilename());
		}
		assertEquals(new TreeSet<String>(Arrays.asList("p.jpg", "q.jpg")), names);
		// Two entries, "p.jpg" and folder "d", so listall shows only the top level.
		assertEquals(2, FileOperation.listall("t").length);
		// A missing folder yields an empty array, not null.
		assertEquals(0, FileOperation.listFile("t/none", new String[] { ".jpg" }).length);
	}

	@Test
	public void uploadWritesBesideAnExistingFileAndDownloadReads() throws Exception {
		File source = write("t/in.txt", "up");
		write("t/up.txt", "old");
		// upload takes an absolute path; the existing "up.txt" is kept and the data goes to
		// "up(2).txt".
		assertTrue(FileOperation.upload(new File(sd, "t/up.txt").getPath(), new FileInputStream(source)));
		assertEquals("up", read("t/up(2).txt"));
		assertEquals('u', FileOperation.download(new File(sd, "t/up(2).txt").getPath()).read());
		// A missing file gives null rather than a stream.
		assertNull(FileOperation.download(new File(sd, "t/none").getPath()));
	}

	@Test
	public void suffixIsLowerCasedAndChecked() {
		// The suffix keeps its dot and is lower-cased; null is expected with no dot, with the
		// seven-letter "toolong", or with a non-letter such as "-".
		assertEquals(".jpg", AnalyticsUtils.getSuffix("Photo.JPG"));
		assertNull(AnalyticsUtils.getSuffix("noext"));
		assertNull(AnalyticsUtils.getSuffix("a.toolong"));
		assertNull(AnalyticsUtils.getSuffix("a.t-t"));
	}
}
