/*
 * Tests MultipleFile against a demo-mode frame, using PDFs built in a temporary folder. Replies to
 * dialogs are scripted through TestSupport.Dialogs and line up with the prompts in the order they
 * appear. The first test covers intake through addPdf; the second covers Protect's checks, folder
 * choice, merge order, encryption and overlay.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MultipleFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// Files are checked as the frame's loader checks them
	@Test
	public void leavesOutNonPdfsAndCancelledPasswords() throws Exception {
		// A demo frame is used, so the overlay path in savePdf is exercised as well.
		MultipleFile dialog = new MultipleFile(TestSupport.demoFrame(), true);
		// The .pdf name with text content shows that the extension alone does not get a file
		// accepted.
		File notPdf = tmp.newFile("notes.pdf");
		Files.write(notPdf.toPath(), "just text".getBytes(StandardCharsets.UTF_8));
		File locked = TestSupport.pdf(tmp.newFile("locked.pdf"), "secret", null, PDRectangle.A5);

		// The replies are OK for the not-a-PDF notice, Cancel at the first password prompt, and
		// "secret" at the second.
		TestSupport.Dialogs dialogs = new TestSupport.Dialogs("OK", "Cancel", "secret".toCharArray());
		dialog.addPdf(notPdf);
		dialog.addPdf(locked);
		// Neither the rejected file nor the cancelled one was added.
		assertTrue(dialog.files.isEmpty());
		dialog.addPdf(locked);
		assertEquals("notes.pdf Selected pdf is not a pdf file ", dialogs.done().messages.get(0));
		assertEquals(locked, dialog.files.get(0));
		assertEquals("secret", dialog.passwords.get(0));
	}

	// Job 11
	@Test
	public void mergesPdfsInOrderIntoOneProtectedPdfWithOverlay() throws Exception {
		MultipleFile dialog = new MultipleFile(TestSupport.demoFrame(), true);
		AbstractButton protect = TestSupport.button(dialog.getContentPane(), "unlock-btn.png");
		TestSupport.Dialogs dialogs = new TestSupport.Dialogs("OK", "secret".toCharArray(), "OK", "OK");
		protect.doClick();
		// two.pdf has two LETTER pages and is added before the one-page A5 file, so the merge
		// should give LETTER, LETTER, A5.
		dialog.addPdf(TestSupport.pdf(tmp.newFile("two.pdf"), null, null, PDRectangle.LETTER, PDRectangle.LETTER));
		dialog.addPdf(TestSupport.pdf(tmp.newFile("one.pdf"), "secret", null, PDRectangle.A5));
		protect.doClick();
		dialog.passwordField_owner.setText("owner");
		dialog.passwordField_user.setText("user");
		protect.doClick();
		assertEquals(" Select pdf first ", dialogs.done().messages.get(0));
		assertEquals(" Owner Password Cannot Be Empty ", dialogs.messages.get(2));
		assertEquals(" Select Path first to save pdf ", dialogs.messages.get(3));

		File folder = tmp.newFolder("out");
		dialogs = new TestSupport.Dialogs(folder);
		TestSupport.button(dialog.getContentPane(), "path-btn.png").doClick();
		dialogs.done();
		File subfolder = new File(dialog.Savepath_textField.getText());
		// The saved path is a new subfolder directly inside the chosen folder.
		assertEquals(folder, subfolder.getParentFile());
		dialogs = new TestSupport.Dialogs("OK");
		protect.doClick();
		assertTrue(dialogs.done().messages.get(0).toString().contains(subfolder.getPath()));
		// A successful save disposes the dialog.
		assertFalse(dialog.isDisplayable());

		File saved = new File(subfolder, "Protected_PDF.pdf");
		PDDocument doc = TestSupport.openProtected(saved);
		try {
			assertSame(COSName.AESV2, doc.getEncryption().getStdCryptFilterDictionary().getCryptFilterMethod());
			assertEquals(3, doc.getNumberOfPages());
			float[] widths = { PDRectangle.LETTER.getWidth(), PDRectangle.LETTER.getWidth(), PDRectangle.A5.getWidth() };
			for (int i = 0; i < 3; i++) {
				PDPage page = doc.getPage(i);
				assertEquals(widths[i], page.getMediaBox().getWidth(), 0.01);
				// Every page must carry the overlay XObject, whose resource name the test expects
				// to start with "OL".
				assertTrue(page.getResources().getXObjectNames().iterator().next().getName().startsWith("OL"));
			}
		} finally {
			doc.close();
		}
	}
}
