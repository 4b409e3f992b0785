/*
 * Drives the main frame through its package-visible fields and image buttons. It covers demo
 * startup, the isProtected check, Browse with password retries, card navigation with Next and
 * Back, the description checkbox drawn in a ComponentTitledBorder, the output folder, and
 * protectPdf with AES or RC4 and chosen permissions. It also covers failed saves, the result
 * card's folder link and OK, opening the browser, and the About dialog. Dialog replies are
 * scripted through TestSupport.Dialogs. Browser and folder openings are confirmed through the log
 * file under stubs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Remover_FrameProtectTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File plainPdf() throws Exception {
		Calendar created = Calendar.getInstance();
		// A fixed creation time lets the description card's date label be compared with an exact
		// string.
		created.set(2026, Calendar.MARCH, 4, 14, 5, 9);
		return TestSupport.pdf(tmp.newFile("plain.pdf"), null, created, PDRectangle.LETTER, PDRectangle.LETTER);
	}

	/** The frame as Browse leaves it once a file has loaded. */
	private Remover_FrameProtect loaded(File pdf) throws Exception {
		Remover_FrameProtect frame = TestSupport.demoFrame();
		// The frame's document is loaded and its path field set directly, skipping Browse and its
		// file chooser.
		frame.document = PDDocument.load(pdf);
		TestSupport.<JTextField>field(frame, "Select_pdf_textfield").setText(pdf.getAbsolutePath());
		return frame;
	}

	// Job 1
	@Test
	public void startsInDemoModeWithPurchaseButton() throws Exception {
		Remover_FrameProtect frame = TestSupport.demoFrame();
		// The whole title string is compared, so any change to the frame's title or version text
		// breaks this assertion.
		assertEquals("Northwind Pdf Protect V19.0(Demo)", frame.getTitle());
		assertTrue(TestSupport.<AbstractButton>field(frame, "btnNewButton_1").isVisible());
	}

	// Job 2: the loader's check tells a plain PDF, a protected PDF and a file that is not a PDF apart
	@Test
	public void isProtectedTellsPlainProtectedAndNotPdfApart() throws Exception {
		Remover_FrameProtect frame = TestSupport.demoFrame();
		File notPdf = tmp.newFile("notes.pdf");
		Files.write(notPdf.toPath(), "just text".getBytes(StandardCharsets.UTF_8));
		File locked = TestSupport.pdf(tmp.newFile("locked.pdf"), "secret", null, PDRectangle.A5);

		// pdfvalidationflag is set on every call: false for a plain or locked PDF, and true only
		// for the text file.
		assertFalse(frame.isProtected(plainPdf()));
		assertFalse(frame.pdfvalidationflag);
		assertTrue(frame.isProtected(locked));
		assertFalse(frame.pdfvalidationflag);
		assertTrue(frame.isProtected(notPdf));
		assertTrue(frame.pdfvalidationflag);
	}

	// Job 2: Browse, a wrong then an empty then the right password; Cancel loads nothing
	@Test
	public void browseAsksForPasswordUntilItOpensTheFile() throws Exception {
		final Remover_FrameProtect frame = TestSupport.demoFrame();
		final JTextField path = TestSupport.field(frame, "Select_pdf_textfield");
		TestSupport.Dialogs dialogs = new TestSupport.Dialogs("OK");
		// Card 0 is the file card; pressing Next with no file loaded should only produce the
		// notice.
		TestSupport.button((JPanel) frame.Cardpanel.getComponent(0), "next-btn.png").doClick();
		assertEquals(" Select pdf first ", dialogs.done().messages.get(0));

		final File locked = TestSupport.pdf(tmp.newFile("locked.pdf"), "secret", null, PDRectangle.A5);
		// The replies run in order: the file to pick, a wrong password, OK to the error, an empty
		// password, OK to the second notice, and then the right one. That is why messages 1 and 3
		// are the two notices.
		dialogs = new TestSupport.Dialogs(locked, "wrong".toCharArray(), "OK", "".toCharArray(), "OK",
				"secret".toCharArray());
		TestSupport.button(frame.getContentPane(), "select-pdf-btn.png").doClick();
		// Loading finishes after doClick returns, so the test waits until the path field shows the
		// file.
		assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return locked.getAbsolutePath().equals(path.getText());
			}
		}));
		assertEquals("Password is incorrect Try again", dialogs.done().messages.get(1));
		assertEquals("Enter the password first", dialogs.messages.get(3));
		// The locked test file was built with a single A5 page.
		assertEquals(1, frame.document.getNumberOfPages());

		final Remover_FrameProtect other = TestSupport.demoFrame();
		final JTextField otherPath = TestSupport.field(other, "Select_pdf_textfield");
		// With Cancel at the password prompt, the frame must end with an empty path, no document
		// and card 0 still showing, once the loading label has been hidden.
		dialogs = new TestSupport.Dialogs(locked, "Cancel");
		TestSupport.button(other.getContentPane(), "select-pdf-btn.png").doClick();
		dialogs.done();
		assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !TestSupport.<JComponent>field(other, "lblLoading").isVisible();
			}
		}));
		assertEquals("", otherPath.getText());
		assertNull(other.document);
		assertEquals(0, TestSupport.card(other));
	}

	// Job 3
	@Test
	public void descriptionCardShowsTheFilesDetails() throws Exception {
		Remover_FrameProtect frame = loaded(plainPdf());
		TestSupport.button((JPanel) frame.Cardpanel.getComponent(0), "next-btn.png").doClick();
		assertEquals(1, TestSupport.card(frame));
		assertEquals("plain.pdf", TestSupport.<JLabel>field(frame, "L1").getText());
		assertEquals("Sample title", TestSupport.<JLabel>field(frame, "L3").getText());
		// The date label uses day-month-four-digit-year with colons in the time, taken from
		// plainPdf's fixed creation time.
		assertEquals("04-03-2026 14:05:09", TestSupport.<JLabel>field(frame, "L8").getText());
		// plainPdf builds two LETTER pages.
		assertEquals("2", TestSupport.<JLabel>field(frame, "L12").getText());
	}

	// Job 4
	@Test
	public void securityCardNeedsOwnerPassword() throws Exception {
		Remover_FrameProtect frame = TestSupport.demoFrame();
		JPanel security = (JPanel) frame.Cardpanel.getComponent(2);
		((java.awt.CardLayout) frame.Cardpanel.getLayout()).show(frame.Cardpanel, "panel_9");
		TestSupport.Dialogs dialogs = new TestSupport.Dialogs("OK");
		TestSupport.button(security, "next-btn.png").doClick();
		assertEquals(" Owner Password Cannot Be Empty ", dialogs.done().messages.get(0));
		assertEquals(2, TestSupport.card(frame));

		TestSupport.<JTextField>field(frame, "passwordField_owner").setText("owner");
		TestSupport.button(security, "next-btn.png").doClick();
		assertEquals(3, TestSupport.card(frame));
	}

	// Job 8: Back on each card returns one card
	@Test
	public void backReturnsOneCard() throws Exception {
		Remover_FrameProtect frame = loaded(plainPdf());
		JTextField owner = TestSupport.field(frame, "passwordField_owner");
		TestSupport.button((JPanel) frame.Cardpanel.getComponent(0), "next-btn.png").doClick();
		owner.setText("owner");
		TestSupport.button((JPanel) frame.Cardpanel.getComponent(1), "next-btn.png").doClick();
		TestSupport.button((JPanel) frame.Cardpanel.getComponent(2), "next-btn.png").doClick();
		assertEquals(3, TestSupport.card(frame));
		// Back is pressed from card 3 down to card 1, and each press must land exactly one card
		// lower.
		for (int card = 3; card > 0; card--) {
			TestSupport.button((JPanel) frame.Cardpanel.getComponent(card), "back-btn1.png").doClick();
			assertEquals(card - 1, TestSupport.card(frame));
		}
		// After walking back to the start, both the owner password and the selected path have been
		// cleared.
		assertEquals("", owner.getText());
		assertEquals("", TestSupport.<JTextField>field(frame, "Select_pdf_textfield").getText());
	}

	// Job 5: the checkbox in panel_6's border is clicked through the border
	@Test
	public void descriptionCheckboxInBorderTogglesEditing() throws Exception {
		Remover_FrameProtect frame = TestSupport.demoFrame();
		JPanel panel_6 = null;
		// The description panel is found by its border type rather than by name; if several panels
		// matched, the last one would win.
		for (Component c : ((JPanel) frame.Cardpanel.getComponent(3)).getComponents()) {
			if (c instanceof JPanel && ((JPanel) c).getBorder() instanceof ComponentTitledBorder) {
				panel_6 = (JPanel) c;
			}
		}
		JTextField t1 = TestSupport.field(frame, "T1");
		assertFalse(frame.pdfOptioncheckBox.isSelected());
		// Point (12,8) lies inside the title bounds, which start at x 5 and y 0, so the border
		// forwards the click to the checkbox at (7,8).
		click(panel_6, 12, 8);
		assertTrue(frame.pdfOptioncheckBox.isSelected());
		assertTrue(t1.isEditable());
		click(panel_6, 12, 8);
		assertFalse(frame.pdfOptioncheckBox.isSelected());
		assertFalse(t1.isEditable());
		// a click below the title leaves it alone
		click(panel_6, 12, 60);
		assertFalse(frame.pdfOptioncheckBox.isSelected());
	}

	private static void click(Component c, int x, int y) {
		// Press, release and click are sent in that order, because a Swing button toggles only
		// when a release follows a press on it.
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
			c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, y, 1,
					false, MouseEvent.BUTTON1));
		}
	}

	// Job 5: Protect asks for a folder first; the folder button makes a time-stamped subfolder
	@Test
	public void outputFolderIsATimeStampedSubfolder() throws Exception {
		Remover_FrameProtect frame = TestSupport.demoFrame();
		JPanel output = (JPanel) frame.Cardpanel.getComponent(3);
		TestSupport.Dialogs dialogs = new TestSupport.Dialogs("OK");
		// Protect on the output card with no folder chosen gives only the notice.
		TestSupport.button(output, "unlock-btn.png").doClick();
		assertEquals(" Select Path first to save pdf ", dialogs.done().messages.get(0));

		File chosen = tmp.newFolder("out");
		new TestSupport.Dialogs(chosen);
		TestSupport.button(output, "path-btn.png").doClick();
		String path = TestSupport.<JTextField>field(frame, "Savepath_textField").getText();
		File made = new File(path);
		assertEquals(chosen, made.getParentFile());
		assertTrue(made.isDirectory());
		// The name must match the dd-MM-yy HH-mm-ss pattern used for the subfolder.
		assertTrue(made.getName().matches("\\d\\d-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d"));
	}

	/** Fills the security and output cards and runs protectPdf as Protect's thread does. */
	private File protect(String encryption, boolean... permissions) throws Exception {
		// Each call builds its own frame and output folder, so calls do not share state.
		Remover_FrameProtect frame = loaded(plainPdf());
		TestSupport.button((JPanel) frame.Cardpanel.getComponent(0), "next-btn.png").doClick();
		TestSupport.<JComboBox<?>>field(frame, "comboBox").setSelectedItem(encryption);
		TestSupport.<JTextField>field(frame, "passwordField_owner").setText("owner");
		TestSupport.<AbstractButton>field(frame, "usercheckbox").doClick();
		TestSupport.<JTextField>field(frame, "passwordField_user").setText("user");
		for (int i = 0; i < permissions.length; i++) {
			// Argument i sets checkbox C(i+1); boxes beyond the given arguments keep their
			// defaults.
			TestSupport.<AbstractButton>field(frame, "C" + (i + 1)).setSelected(permissions[i]);
		}
		frame.pdfOptioncheckBox.setSelected(true);
		TestSupport.<JTextField>field(frame, "T1").setText("Edited title");
		File folder = tmp.newFolder();
		TestSupport.<JTextField>field(frame, "Savepath_textField").setText(folder.getAbsolutePath());
		// protectPdf is called directly on the test thread, so the saved file exists as soon as it
		// returns.
		frame.protectPdf();
		assertEquals(4, TestSupport.card(frame));
		// No output name is typed, so the frame's default name is expected.
		return new File(folder, "Unlocked_PDF.pdf");
	}

	// Job 6
	@Test
	public void protectSavesAesWithTheTickedPermissionsAndOverlay() throws Exception {
		// C1 print, C2 extract, C3 assemble, C4 print degraded, C5 annotations, C6 forms,
		// C7 accessibility, C8 modify
		File saved = protect("128 Bit AES encryption", true, false, true, false, false, true, false, false);
		PDDocument doc = TestSupport.openProtected(saved);
		try {
			assertSame(COSName.AESV2, doc.getEncryption().getStdCryptFilterDictionary().getCryptFilterMethod());
			AccessPermission ap = doc.getCurrentAccessPermission();
			// All eight flags are joined into one string, so a failure shows every value at once.
			assertEquals("print extract assemble degraded annotations forms accessibility modify",
					"true false true false false true false false",
					ap.canPrint() + " " + ap.canExtractContent() + " " + ap.canAssembleDocument() + " "
							+ ap.canPrintDegraded() + " " + ap.canModifyAnnotations() + " " + ap.canFillInForm()
							+ " " + ap.canExtractForAccessibility() + " " + ap.canModify());
			// The title was changed because pdfOptioncheckBox was ticked and T1 edited before
			// protecting.
			assertEquals("Edited title", doc.getDocumentInformation().getTitle());
			for (PDPage page : doc.getPages()) {
				assertTrue(page.getResources().getXObjectNames().iterator().next().getName().startsWith("OL"));
			}
		} finally {
			doc.close();
		}
	}

	// Job 6: the RC4 choice stays RC4
	@Test
	public void rc4ChoiceSavesRc4() throws Exception {
		// Opening with the user password also confirms that the user password was set.
		PDDocument doc = PDDocument.load(protect("128 Bit RC4 encryption"), "user");
		try {
			// Version 2 with a 128-bit length is how the standard handler records RC4 longer than
			// 40 bits.
			assertEquals(2, doc.getEncryption().getVersion());
			assertEquals(128, doc.getEncryption().getLength());
		} finally {
			doc.close();
		}
	}

	// Job 6: a failed save says why, and Protect can be tried again
	@Test
	public void failedSaveSaysWhyAndCanBeTriedAgain() throws Exception {
		Remover_FrameProtect frame = loaded(plainPdf());
		TestSupport.<JTextField>field(frame, "passwordField_owner").setText("owner");
		File folder = tmp.newFolder();
		TestSupport.<JTextField>field(frame, "Savepath_textField").setText(folder.getAbsolutePath());
		JTextField name = TestSupport.field(frame, "txtOutputName");
		// The "/" makes the target a file inside a missing subfolder "no", so the save fails.
		name.setText("no/such");
		TestSupport.Dialogs dialogs = new TestSupport.Dialogs("OK");
		frame.protectPdf();
		assertTrue(dialogs.done().messages.get(0).toString().startsWith(" PDF could not be saved: "));
		// After a failure, the wait animation must be hidden and Protect enabled again.
		assertFalse(TestSupport.<JComponent>field(frame, "waitgif").isVisible());
		assertTrue(TestSupport.<JComponent>field(frame, "btnProtect").isEnabled());

		name.setText("again");
		frame.protectPdf();
		assertEquals(4, TestSupport.card(frame));
		// load throws if the owner password does not open the file, so closing without error is
		// the check.
		PDDocument.load(new File(folder, "again.pdf"), "owner").close();
	}

	// Job 7: the folder link opens the folder in the desktop's file browser; OK starts over
	@Test
	public void resultCardOpensFolderAndStartsOver() throws Exception {
		Remover_FrameProtect frame = TestSupport.demoFrame();
		final File folder = tmp.newFolder("result folder");
		JLabel link = TestSupport.field(frame, "label_2");
		// The label's text is the path it opens, so the log should contain that path.
		link.setText(folder.getAbsolutePath());
		link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1,
				false, MouseEvent.BUTTON1));
		assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return openedByStub(folder.getAbsolutePath());
			}
		}));

		frame.setVisible(true);
		TestSupport.<AbstractButton>field(frame, "btnOk").doClick();
		// OK disposes this frame and a new showing frame replaces it; the new one is found through
		// Frame.getFrames.
		assertFalse(frame.isDisplayable());
		Remover_FrameProtect started = null;
		for (Frame f : Frame.getFrames()) {
			if (f instanceof Remover_FrameProtect && f.isShowing()) {
				started = (Remover_FrameProtect) f;
			}
		}
		assertTrue(started.demo);
		assertEquals(0, TestSupport.card(started));
		// The started frame is disposed so it cannot be picked up by a later test's window search.
		started.dispose();
	}

	// Jobs 8 and 9: help, purchase and the product page go to the desktop's browser
	@Test
	public void openBrowserHandsTheUrlToTheDesktop() throws Exception {
		final Remover_FrameProtect frame = TestSupport.demoFrame();
		// The old log is deleted first, so an entry from an earlier test cannot satisfy the check.
		new File("stubs/xdg-open.log").delete();
		frame.openBrowser(frame.HelpUrl);
		assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return openedByStub(frame.HelpUrl);
			}
		}));
	}

	// Job 10
	@Test
	public void aboutButtonShowsEditionAndOkCloses() throws Exception {
		Remover_FrameProtect frame = TestSupport.demoFrame();
		final AbstractButton about = TestSupport.button(frame.getContentPane(), "info-btn.png");
		// The click is made on the event thread through invokeLater, leaving the test thread free
		// to look for the dialog.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				about.doClick();
			}
		});
		final AboutDialogProtect[] shown = new AboutDialogProtect[1];
		assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Window w : Window.getWindows()) {
					if (w instanceof AboutDialogProtect && w.isShowing()) {
						shown[0] = (AboutDialogProtect) w;
					}
				}
				return shown[0] != null;
			}
		}));
		assertEquals("Edition: Demo", shown[0].lblEdition.getText());
		// invokeAndWait makes the click finish before isShowing is checked.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				shown[0].btnOk.doClick();
			}
		});
		assertFalse(shown[0].isShowing());
	}

	/**
	 * Passes when the log file exists and its UTF-8 text contains the given path or URL anywhere.
	 */
	private static boolean openedByStub(String what) throws Exception {
		File log = new File("stubs/xdg-open.log");
		return log.exists() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(what);
	}
}
