/*
 * Collects several PDFs, merges them in the order they were added, and saves one encrypted PDF
 * into a time-stamped folder. Each file is vetted through the owner frame's shared state
 * (isProtected, pdfvalidationflag, cancelpsw, pass), and its opening password is stored at the
 * same index as the file. Protect only runs savePdf after three checks pass: at least one file, a
 * non-empty owner password and a chosen folder. In demo mode, savePdf stamps an overlay PDF on
 * every merged page before encrypting.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.pdfbox.multipdf.Overlay;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

/**
 * Modal dialog for several PDFs: merges the chosen files, in the order chosen, into one PDF
 * protected with an owner and a user password (128-bit AES). Files are checked as the owner
 * frame's loader checks them, through its isProtected and passwordDialog. In demo mode every
 * page of the output also gets the bundled overlay.
 */
public class MultipleFile extends JDialog {

	/**
	 * Supplies the validation, password prompt and demo flag that addPdf and savePdf rely on, and
	 * the Title used by message.
	 */
	Remover_FrameProtect owner;
	/**
	 * The chosen files, with the password that opens each one at the same index.
	 */
	DefaultListModel<File> files = new DefaultListModel<File>();
	/**
	 * Parallel to files: addPdf appends to both together, and savePdf reads entry i of each as a
	 * pair. Unprotected files get "".
	 */
	List<String> passwords = new ArrayList<String>();
	JPasswordField passwordField_owner;
	JPasswordField passwordField_user;
	/**
	 * Not editable, so it is filled only by the folder button; an empty value is what Protect
	 * treats as "no folder chosen".
	 */
	JTextField Savepath_textField;
	/**
	 * ".pdf" is appended in savePdf, so the default "Protected_PDF" gives Protected_PDF.pdf.
	 */
	JTextField txtOutputName;

	public MultipleFile(Remover_FrameProtect owner, boolean modal) {
		super(owner, modal);
		this.owner = owner;
		setTitle(owner.getTitle());
		setResizable(false);
		setBounds(100, 100, 574, 420);
		JPanel contentPane = new JPanel();
		contentPane.setBackground(Color.WHITE);
		contentPane.setLayout(null);
		setContentPane(contentPane);

		JPanel panel_files = new JPanel();
		panel_files.setBackground(Color.WHITE);
		panel_files.setBorder(new TitledBorder(null, "Selected PDFs", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel_files.setBounds(30, 11, 510, 150);
		panel_files.setLayout(null);
		contentPane.add(panel_files);

		// The list views the files model directly, so every addElement in addPdf appears in the
		// list straight away.
		JScrollPane scrollPane = new JScrollPane(new JList<File>(files));
		scrollPane.setBounds(15, 22, 350, 115);
		panel_files.add(scrollPane);

		JButton btnSelectPdf = button("/select-pdf-btn.png", 375, 22, 119, 31);
		btnSelectPdf.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fc.setFileFilter(new FileNameExtensionFilter("PDF FILES", "pdf", "PDF"));
				// With multiple selection, each selected file goes through addPdf on its own; one
				// bad file does not stop the rest.
				fc.setMultiSelectionEnabled(true);
				if (fc.showOpenDialog(MultipleFile.this) == JFileChooser.APPROVE_OPTION) {
					for (File file : fc.getSelectedFiles()) {
						try {
							addPdf(file);
						} catch (Exception e) {
							// The error is logged and reported, then the loop moves on to the next
							// selected file.
							Remover_FrameProtect.logger.severe(e.getMessage());
							message(file.getName() + " could not be loaded: " + e.getMessage());
						}
					}
				}
			}
		});
		panel_files.add(btnSelectPdf);

		JPanel panel_security = new JPanel();
		panel_security.setBackground(Color.WHITE);
		panel_security.setBorder(new TitledBorder(null, "Output PDF Security Settings", TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		panel_security.setBounds(30, 170, 510, 80);
		panel_security.setLayout(null);
		contentPane.add(panel_security);

		JLabel lblOwnerPassword = new JLabel("Owner Password");
		lblOwnerPassword.setBounds(15, 22, 130, 16);
		panel_security.add(lblOwnerPassword);

		passwordField_owner = new JPasswordField();
		passwordField_owner.setBounds(150, 20, 150, 20);
		panel_security.add(passwordField_owner);

		JLabel lblUserPassword = new JLabel("User Password");
		lblUserPassword.setBounds(15, 50, 130, 16);
		panel_security.add(lblUserPassword);

		passwordField_user = new JPasswordField();
		passwordField_user.setBounds(150, 48, 150, 20);
		panel_security.add(passwordField_user);

		JLabel lblOutputFileName = new JLabel("Output File Name:");
		lblOutputFileName.setBounds(38, 265, 140, 16);
		contentPane.add(lblOutputFileName);

		txtOutputName = new JTextField("Protected_PDF");
		txtOutputName.setBounds(185, 262, 196, 20);
		contentPane.add(txtOutputName);

		Savepath_textField = new JTextField();
		Savepath_textField.setEditable(false);
		Savepath_textField.setBounds(38, 300, 367, 20);
		contentPane.add(Savepath_textField);

		JButton btnPathToSave = button("/path-btn.png", 438, 290, 102, 38);
		btnPathToSave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				// The exists() test skips a chosen folder that is not on disk.
				if (fc.showOpenDialog(MultipleFile.this) == JFileChooser.APPROVE_OPTION
						&& fc.getSelectedFile().exists()) {
					// The same time-stamped subfolder as the frame's.
					DateFormat df = new SimpleDateFormat("dd-MM-yy HH-mm-ss");
					// The pattern uses hyphens in both the date and the time, so the result has no
					// slashes or colons and is a legal folder name.
					String time = df.format(Calendar.getInstance().getTime());
					Savepath_textField.setText(fc.getSelectedFile().getAbsolutePath() + File.separator + time);
					// The folder is created as soon as it is chosen, so savePdf can write into it.
					// Choosing again sets and creates a fresh subfolder.
					new File(Savepath_textField.getText()).mkdirs();
				}
			}
		});
		contentPane.add(btnPathToSave);

		JButton btnProtect = button("/unlock-btn.png", 430, 345, 110, 33);
		btnProtect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The checks run in this order and only the first failure is reported. The user
				// password is never checked, so it may be empty.
				if (files.isEmpty()) {
					message(" Select pdf first ");
				} else if (passwordField_owner.getPassword().length == 0) {
					message(" Owner Password Cannot Be Empty ");
				} else if (Savepath_textField.getText().isEmpty()) {
					message(" Select Path first to save pdf ");
				} else {
					try {
						// dispose() is reached only after a successful save; on failure the dialog
						// stays open with its inputs, so Protect can be pressed again.
						File saved = savePdf();
						message(" Protected PDF saved in " + saved.getParent() + " ");
						dispose();
					} catch (Exception e) {
						Remover_FrameProtect.logger.severe(e.getMessage());
						message(" PDF could not be saved: " + e.getMessage() + " ");
					}
				}
			}
		});
		contentPane.add(btnProtect);
		// This centres the dialog on the screen, replacing the 100,100 position from setBounds.
		setLocationRelativeTo(null);
	}

	/**
	 * Makes a flat, image-only button: no text, no focus ring, no fill and no border, placed at
	 * absolute coordinates because the panels have no layout manager.
	 */
	private JButton button(String icon, int x, int y, int width, int height) {
		JButton button = new JButton("");
		button.setIcon(new ImageIcon(MultipleFile.class.getResource(icon)));
		button.setFocusPainted(false);
		button.setContentAreaFilled(false);
		button.setBorderPainted(false);
		button.setBounds(x, y, width, height);
		return button;
	}

	/**
	 * Every notice uses the same icon and the owner's Title as the window title.
	 */
	private void message(String text) {
		ImageIcon icon = new ImageIcon(MultipleFile.class.getResource("/information-2.png"));
		JOptionPane.showMessageDialog(this, text, owner.Title, JOptionPane.PLAIN_MESSAGE, icon);
	}

	/**
	 * Adds the file to the list unless it is not a PDF, or it is protected and its password
	 * dialog is cancelled.
	 */
	void addPdf(File file) throws Exception {
		// This "" is what savePdf passes to load for files that were not protected.
		String password = "";
		// isProtected is also true for a file that is not a PDF; pdfvalidationflag, set by that
		// same call, marks that case.
		if (owner.isProtected(file)) {
			if (owner.pdfvalidationflag) {
				message(file.getName() + " Selected pdf is not a pdf file ");
				return;
			}
			// The flag is reset first, so a Cancel from an earlier file cannot block this one.
			owner.cancelpsw = false;
			owner.passwordDialog(file);
			if (owner.cancelpsw) {
				return;
			}
			// The accepted password is read from the owner's pass field after passwordDialog
			// returns.
			password = new String(owner.pass.getPassword());
		}
		// Nothing rejects duplicates, so adding the same file twice merges its pages twice.
		files.addElement(file);
		passwords.add(password);
	}

	/**
	 * Merges the chosen files in order, protects the result and saves it as the output name plus
	 * ".pdf" in the chosen folder. Returns the saved file.
	 */
	File savePdf() throws IOException {
		// The name is used as typed; a name containing a separator, such as "no/such", points into
		// a subfolder that may not exist, and the save then fails.
		File outfile = new File(Savepath_textField.getText(), txtOutputName.getText() + ".pdf");
		// The source documents stay open until after merged.save and are closed only in the
		// finally block, because the merge draws on their content.
		List<PDDocument> sources = new ArrayList<PDDocument>();
		PDDocument merged = new PDDocument();
		File overlayFile = null;
		try {
			PDFMergerUtility merger = new PDFMergerUtility();
			for (int i = 0; i < files.size(); i++) {
				// A wrong stored password makes load throw, which aborts the whole save before
				// anything is written.
				PDDocument source = PDDocument.load(files.get(i), passwords.get(i));
				sources.add(source);
				merger.appendDocument(merged, source);
			}
			if (owner.demo) {
				// demo mode: the bundled overlay goes on every page, as in the frame's protectPdf
				overlayFile = File.createTempFile("tempPdffile", ".pdf");
				try (InputStream res = getClass().getResourceAsStream("/PDF_image1.pdf")) {
					Remover_FrameProtect.copyInputStreamToFile(res, overlayFile);
				}
				// Keys are 1-based page numbers; for example, 3 merged pages give keys 1, 2 and 3,
				// all mapped to the same overlay path.
				HashMap<Integer, String> overlayGuide = new HashMap<Integer, String>();
				for (int i = 0; i < merged.getNumberOfPages(); i++) {
					overlayGuide.put(i + 1, overlayFile.getAbsolutePath());
				}
				Overlay overlay = new Overlay();
				overlay.setInputPDF(merged);
				// FOREGROUND draws the overlay on top of the existing page content.
				overlay.setOverlayPosition(Overlay.Position.FOREGROUND);
				overlay.overlay(overlayGuide);
			}
			// A new AccessPermission grants every permission, so only the passwords restrict the
			// output.
			StandardProtectionPolicy spp = new StandardProtectionPolicy(new String(passwordField_owner.getPassword()),
					new String(passwordField_user.getPassword()), new AccessPermission());
			// A 128-bit key with AES preferred produces the AESV2 crypt filter that the tests
			// check for.
			spp.setEncryptionKeyLength(128);
			spp.setPreferAES(true);
			merged.protect(spp);
			merged.save(outfile);
		} finally {
			merged.close();
			for (PDDocument source : sources) {
				source.close();
			}
			if (overlayFile != null) {
				overlayFile.delete();
			}
		}
		// The caller reports saved.getParent(), which is the time-stamped folder.
		return outfile;
	}
}
