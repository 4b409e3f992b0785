/*
 * A Swing wizard that loads one PDF, shows its metadata, collects passwords, permission flags and
 * a key length, and then writes an encrypted copy with PDFBox. The frame holds a CardLayout whose
 * cards are reached in the order panel_1 (file choice), panel_2 (read-only metadata), panel_9
 * (security settings), panel_3 (metadata edits and output folder) and panel_4 (result), moved
 * between by Next and Back buttons. A worker thread runs isProtected and, for encrypted input,
 * passwordDialog, then loads the chosen file into the shared field document. The first card's Next
 * reads that document, and protectPdf edits, encrypts, saves and closes it on another worker
 * thread. In demo mode the saved file is reopened, overlaid with a bundled page and encrypted
 * again.
 */
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.Overlay;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

/**
 * The fields are shared state between the constructor's listeners, the two worker threads and the
 * helper methods; most are widgets that the listeners read directly rather than values passed as
 * arguments.
 */
public class Remover_FrameProtect extends JFrame {

	private JPanel contentPane;
	private JTextField Select_pdf_textfield;
	/**
	 * Scratch handle used only by isProtected to test-open a file; that method assigns it and
	 * closes it in its finally block.
	 */
	PDDocument documentCheck = null;
	/**
	 * The open document shared across cards. The loader thread sets it, the metadata card reads
	 * it, and protectPdf closes it after saving.
	 */
	PDDocument document = null;
	/**
	 * Set by isProtected to true when the file could not be opened for a reason other than a wrong
	 * password; the loader thread then reports the file as not a PDF. isProtected resets it to
	 * false on every call.
	 */
	boolean pdfvalidationflag = false;
	/**
	 * Probe document opened by passwordDialog only to test the typed password; it is closed
	 * straight after the test load.
	 */
	PDDocument documentPass = null;
	/**
	 * Set to true by passwordDialog when its dialog is left with anything but OK; the loader
	 * thread reads it, resets the first card and clears it to false again.
	 */
	boolean cancelpsw = false;
	/**
	 * Password text copied from pass after the dialog returns, and used to load the encrypted
	 * document.
	 */
	String psw = null;
	boolean validPassword = true;
	/**
	 * The field built by the latest passwordDialog call. Each retry builds a new one, so the
	 * loader thread, which reads it after the dialog returns, always gets the text of the last
	 * dialog shown.
	 */
	JPasswordField pass;
	private JTextField Savepath_textField;
	private JButton btnProtect;
	private JPanel panel_1;
	private JPanel panel_2;
	private JButton btnNext;
	private JPanel panel_3;
	private JButton btnNext_1;
	private JPanel panel_4;
	private JButton btnOk;
	private JLabel lblNewLabel;
	private JLabel title;
	private JLabel subject;
	private JLabel author;
	private JLabel creator;
	private JLabel producer;
	private JLabel keyword;
	private JLabel created;
	private JLabel modified;
	private JLabel pdfversion;
	private JLabel pdfsize;
	private JLabel TotalPages;
	private JPanel panel_5;
	private JLabel L2;
	private JLabel L3;
	private JLabel L4;
	private JLabel L5;
	private JLabel L6;
	private JLabel L7;
	private JLabel label_1;
	private JLabel L8;
	private JLabel L9;
	private JLabel L10;
	private JLabel L11;
	private JLabel L12;
	private JLabel lblNewLabel_1;
	private JLabel lblNewLabel_2;
	private JLabel lblNewLabel_3;
	private JLabel lblNewLabel_4;
	private JLabel lblNewLabel_5;
	private JLabel lblNewLabel_6;

	/**
	 * Holds the five cards under the names "panel_1", "panel_2", "panel_9", "panel_3" and
	 * "panel_4"; every navigation step casts its layout to CardLayout and shows one of these
	 * names.
	 */
	JPanel Cardpanel;
	private JLabel label_2;
	private JLabel lblOutputFileName;
	private JTextField txtOutputName;
	private JButton btnCancel;
	private JLabel loadingGif;
	private JLabel lblLoading;
	/**
	 * Passed in by the constructor. It picks the title suffix, whether closing opens the product
	 * page, whether the cart button is shown and whether protectPdf adds the overlay pass.
	 */
	boolean demo = false;
	boolean stop;
	JCheckBox pdfOptioncheckBox;
	JRadioButton Select_MultipleFiles;
	/**
	 * Static, so each constructor call assigns it again through logFile; because logFile hands
	 * back the same named logger, the value stays the same object after the first frame.
	 */
	static Logger logger;
	public String Title = "Northwind Pdf Protect";
	String ProductUrl = "https://www.northwind-software.example/mac-pdf-protected/";
	String HelpUrl = "https://www.northwind-software.example/mac-pdf-protected/how-it-works.html";
	String buyurl = "https://www.northwind-software.example/mac-pdf-protected/purchase-now.html";
	private JTextField T1;
	private JTextField T2;
	private JTextField T3;
	private JTextField T4;
	private JTextField T5;
	private JTextField T6;
	String demoversion = "Demo";
	String Fullversion = "Full";
	JButton btnPathToSave;
	JButton btnBack_1;
	JLabel lblWait;
	JLabel waitgif;
	private JLabel L1;
	private JButton btnNewButton;
	private JButton btnNewButton_1;
	private JPasswordField passwordField_user;
	private JPasswordField passwordField_owner;
	/**
	 * Built from encryptionLevels, so its items are the very String objects that protectPdf
	 * compares against.
	 */
	JComboBox comboBox;
	/**
	 * When unticked, protectPdf passes an empty user password, so the output opens without a
	 * prompt while the owner password still guards the permissions.
	 */
	JCheckBox usercheckbox;
	/**
	 * C1 to C8 each drive one AccessPermission flag in protectPdf, matched by the label text given
	 * to the box when it is built.
	 */
	private JCheckBox C1;
	private JCheckBox C2;
	private JCheckBox C3;
	private JCheckBox C4;
	private JCheckBox C6;
	private JCheckBox C7;
	private JCheckBox C5;
	private JCheckBox C8;
	/**
	 * protectPdf compares the selected item to these exact literals with ==, so the texts must
	 * stay identical in both places.
	 */
	String encryptionLevels[] = { "40 Bit encryption", "128 Bit RC4 encryption", "128 Bit AES encryption", "256 Bit RC4 encryption",
			"256 Bit AES encryption", };
	private JLabel label_4;
	private JLabel label_5;
	private JLabel label_6;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Construction is queued on the event dispatch thread, so every component is created on
		// the thread Swing expects.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// Set before any component exists so that all of them pick up the system look;
					// a failure is ignored and the default look stays.
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

				} catch (Exception e) {
				}

				try {
					// This entry point always builds the frame with demo set to true.
					Remover_FrameProtect frame = new Remover_FrameProtect(true);
					frame.setLocationRelativeTo(null);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public Remover_FrameProtect(boolean demo) {
		// The icon and every button image are loaded from the classpath root, so the images must
		// sit at the top of the resources folder.
		setIconImage(Toolkit.getDefaultToolkit().getImage(Remover_FrameProtect.class.getResource("/128x128.png")));
		this.demo = demo;

		// Together with DO_NOTHING_ON_CLOSE below, this routes the title-bar close through the
		// same confirm dialog as the Cancel buttons, so a window close cannot skip the demo
		// product page.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				int result = JOptionPane.showConfirmDialog(Remover_FrameProtect.this,
						"Do you want to close the application?", Title, JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, new ImageIcon(Remover_FrameProtect.class.getResource("/about-icon-2.png")));
				// Any other answer, including closing the dialog, keeps the window open.
				if (result == JOptionPane.YES_OPTION) {
					// In demo mode the product page is opened in the browser before the process
					// exits.
					if (demo) {
						openBrowser(ProductUrl);
					}
					System.exit(0);
				}
			}
		});
		// The logger is made before any listener is attached, since the listeners and worker
		// threads log through it.
		logger = logFile();

		// The title ends in the demo or full label depending on the flag given to the constructor.
		if (demo) {

			String frameTitle = Title + " V19.0" + "(" + demoversion + ")";
			setTitle(frameTitle);
		} else {

			String frameTitle = Title + " V19.0" + "(" + Fullversion + ")";
			setTitle(frameTitle);
		}
		// setBounds below moves the frame to 100,100 after this call, which is why main and the
		// result card's OK button centre the frame again after construction.
		setLocationRelativeTo(null);
		setResizable(false);
		// Closing is left to the window listener above; without this setting the frame would close
		// before the confirm dialog could keep it open.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setBounds(100, 100, 574, 474);
		contentPane = new JPanel();
		contentPane.setBackground(Color.WHITE);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// A null layout means every child is placed by its own setBounds call, so moving a
		// component means editing its numbers.
		contentPane.setLayout(null);

		Cardpanel = new JPanel();
		// The card area starts at y 78, just below the 79-pixel top bar image added at the end of
		// the constructor.
		Cardpanel.setBounds(0, 78, 575, 374);
		contentPane.add(Cardpanel);
		Cardpanel.setLayout(new CardLayout(0, 0));

		// First card: choose a single file, or switch to multiple files.
		panel_1 = new JPanel();
		panel_1.setBackground(Color.WHITE);
		Cardpanel.add(panel_1, "panel_1");
		panel_1.setLayout(null);

		btnNext_1 = new JButton("");
		// Each image button swaps its icon on mouse enter and exit by hand, because rollover is
		// switched off; the same pattern repeats for every button below.
		btnNext_1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnNext_1.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/next-hvr-btn.png")));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				btnNext_1.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/next-btn.png")));
			}
		});
		btnNext_1.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/next-btn.png")));
		btnNext_1.setRolloverEnabled(false);
		btnNext_1.setRequestFocusEnabled(false);
		btnNext_1.setOpaque(false);
		btnNext_1.setFocusable(false);
		btnNext_1.setFocusTraversalKeysEnabled(false);
		btnNext_1.setFocusPainted(false);
		btnNext_1.setDefaultCapable(false);
		btnNext_1.setContentAreaFilled(false);
		btnNext_1.setBorderPainted(false);
		btnNext_1.setBounds(466, 334, 98, 38);
		btnNext_1.setBackground(Color.WHITE);
		btnNext_1.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Three cases: the multiple-files option hands this frame to a MultipleFile window
				// and disposes this one; a filled path fills the metadata card from document; an
				// empty path shows a message.
				if (Select_MultipleFiles.isSelected()) {
					MultipleFile mulfile = new MultipleFile(Remover_FrameProtect.this, true);
					mulfile.setVisible(true);
					mulfile.setLocationRelativeTo(null);
					dispose();
				} else if(!Select_pdf_textfield.getText().isEmpty()){

					// The path field is filled only after the loader thread has loaded the file,
					// so a non-empty path means document holds that file.
					String path = Select_pdf_textfield.getText();
					File file = new File(path);
					L1.setText(file.getName());
					// Metadata getters return null for absent entries; setText(null) leaves the
					// label or text field empty, so missing fields show as blanks.
					PDDocumentInformation pdd = document.getDocumentInformation();
					String title = pdd.getTitle();
					L3.setText(title);
					// The panel_3 edit fields are pre-filled with the current values, so
					// protectPdf writes back unchanged values unless the user edits them.
					T1.setText(title);
					String author = pdd.getAuthor();
					L5.setText(author);
					T4.setText(author);
					String keyword = pdd.getKeywords();
					label_1.setText(keyword);
					T2.setText(keyword);

					String subject = pdd.getSubject();
					L4.setText(subject);
					T3.setText(subject);

					String creator = pdd.getCreator();
					L6.setText(creator);
					T5.setText(creator);

					// Producer goes only to the read-only label; its edit field T6 keeps its fixed
					// text, which replaces the producer whenever the description box is ticked.
					String producer = pdd.getProducer();
					L7.setText(producer);

					L10.setText(String.valueOf(document.getVersion()));

					// Integer division gives whole kilobytes rounded down: 1500 bytes shows as 1
					// KB, and any file under 1024 bytes shows as 0 KB.
					long sizeInKb = file.length() / 1024;
					L11.setText(sizeInKb + " KB");

					L12.setText(String.valueOf(document.getNumberOfPages()));

					// Absent dates show as blank; present ones are formatted by getProperDate.
					if (pdd.getCreationDate() == null) {
						L8.setText("");
					} else {

						L8.setText(getProperDate(pdd.getCreationDate()));
					}

					if (pdd.getModificationDate() == null) {
						L9.setText("");
					} else {

						L9.setText(getProperDate(pdd.getModificationDate()));
					}

					CardLayout card = (CardLayout) Cardpanel.getLayout();
					card.show(Cardpanel, "panel_2");
				} else {

					ImageIcon icon = new ImageIcon(Remover_FrameProtect.class.getResource("/information-2.png"));
					JOptionPane.showMessageDialog(Remover_FrameProtect.this, " Select pdf first ", Title,
							JOptionPane.PLAIN_MESSAGE, icon);
					setLocationRelativeTo(Remover_FrameProtect.this);
				}
			}
		});
		panel_1.add(btnNext_1);

		btnCancel = new JButton("");
		btnCancel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnCancel.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/cancel-hvr-btn.png")));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				btnCancel.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/cancel-btn.png")));

			}
		});
		btnCancel.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/cancel-btn.png")));
		btnCancel.setBorderPainted(false);
		btnCancel.setContentAreaFilled(false);
		btnCancel.setDefaultCapable(false);
		btnCancel.setFocusable(false);
		btnCancel.setFocusTraversalKeysEnabled(false);
		btnCancel.setFocusPainted(false);
		btnCancel.setRolloverEnabled(false);
		btnCancel.setRequestFocusEnabled(false);
		btnCancel.setOpaque(false);
		btnCancel.setBounds(6, 334, 98, 38);
		btnCancel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Same confirm-and-exit as the window close; the four Cancel buttons on the cards
				// repeat this code.
				int result = JOptionPane.showConfirmDialog(Remover_FrameProtect.this,
						"Do you want to close the application?", Title, JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, new ImageIcon(Remover_FrameProtect.class.getResource("/about-icon-2.png")));
				if (result == JOptionPane.YES_OPTION) {
					if (demo) {
						openBrowser(ProductUrl);

					}
					stop = true;
					System.exit(0);
				}
			}
		});
		panel_1.add(btnCancel);

		JPanel panel_7 = new JPanel();
		panel_7.setBackground(Color.WHITE);
		panel_7.setBorder(new TitledBorder(null, "Single PDF", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel_7.setBounds(48, 74, 457, 81);
		panel_1.add(panel_7);
		panel_7.setLayout(null);

		// The loading text and spinner stay hidden until the loader thread starts and are hidden
		// again on every outcome.
		lblLoading = new JLabel("Loading...");
		lblLoading.setBounds(27, 45, 49, 14);
		panel_7.add(lblLoading);
		lblLoading.setVisible(false);
		lblLoading.setFont(new Font("Tahoma", Font.ITALIC, 11));

		Select_pdf_textfield = new JTextField();
		// Not editable, so only the loader thread fills it with a path, and only after a
		// successful load.
		Select_pdf_textfield.setEditable(false);
		Select_pdf_textfield.setBounds(27, 21, 280, 20);
		panel_7.add(Select_pdf_textfield);
		Select_pdf_textfield.setColumns(10);

		loadingGif = new JLabel("");
		loadingGif.setBounds(87, 46, 21, 14);
		panel_7.add(loadingGif);
		loadingGif.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/25.gif")));
		loadingGif.setVisible(false);

		final JButton btnSelectPdf = new JButton("");
		btnSelectPdf.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnSelectPdf.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/select-pdf-hvr-btn.png")));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				btnSelectPdf.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/select-pdf-btn.png")));

			}
		});
		btnSelectPdf.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/select-pdf-btn.png")));
		btnSelectPdf.setRolloverEnabled(false);
		btnSelectPdf.setRequestFocusEnabled(false);
		btnSelectPdf.setOpaque(false);
		btnSelectPdf.setFocusable(false);
		btnSelectPdf.setFocusTraversalKeysEnabled(false);
		btnSelectPdf.setFocusPainted(false);
		btnSelectPdf.setDefaultCapable(false);
		btnSelectPdf.setContentAreaFilled(false);
		btnSelectPdf.setBorderPainted(false);
		btnSelectPdf.setBounds(328, 18, 119, 31);
		panel_7.add(btnSelectPdf);
		btnSelectPdf.setBackground(Color.WHITE);

		JPanel panel_8 = new JPanel();
		panel_8.setBackground(Color.WHITE);
		panel_8.setBorder(
				new TitledBorder(null, "Merge Multiple PDFs", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel_8.setBounds(48, 166, 457, 64);
		panel_1.add(panel_8);
		panel_8.setLayout(null);

		Select_MultipleFiles = new JRadioButton("Select Multiple PDFs");
		Select_MultipleFiles.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Toggling clears the path, so Next cannot reuse a single file chosen before the
				// switch, and Select PDF is disabled while the multiple-files option is ticked.
				Select_pdf_textfield.setText("");
				if (Select_MultipleFiles.isSelected()) {
					btnSelectPdf.setEnabled(false);

				} else {

					btnSelectPdf.setEnabled(true);

				}

			}
		});
		Select_MultipleFiles.setBounds(19, 21, 332, 23);
		panel_8.add(Select_MultipleFiles);
		Select_MultipleFiles.setBackground(Color.WHITE);

		JLabel label_3 = new JLabel("");
		label_3.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/bottom-protect.png")));
		// In a null layout, components added earlier are painted above later ones, so this bottom
		// bar image, added last, sits behind the buttons.
		label_3.setBounds(0, 328, 575, 48);
		panel_1.add(label_3);

		// browse files

		btnSelectPdf.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				FileNameExtensionFilter filter = new FileNameExtensionFilter("PDF FILES", "pdf", "PDF");
				fc.setFileFilter(filter);
				fc.setMultiSelectionEnabled(true);
				int returnValue = fc.showOpenDialog(Remover_FrameProtect.this);
				if (returnValue == JFileChooser.APPROVE_OPTION) {
					final File file = fc.getSelectedFile();

					// Both buttons are disabled while loading, so Next cannot read document in the
					// middle of a load and a second load cannot start.
					loadingGif.setVisible(true);
					lblLoading.setVisible(true);
					btnSelectPdf.setEnabled(false);
					btnNext_1.setEnabled(false);
					// Loading runs on a new thread so the event thread stays free to paint the
					// spinner while PDFBox parses the file.
					Thread t = new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								// isProtected returns true both for encrypted files and for
								// unreadable ones; pdfvalidationflag tells the two apart.
								if (isProtected(file) == true)
								{
									// Flag set means the file failed to open for a reason other
									// than its password, so no password is asked for.
									if (pdfvalidationflag == true) {

										loadingGif.setVisible(false);
										lblLoading.setVisible(false);
										btnSelectPdf.setEnabled(true);
										btnNext_1.setEnabled(true);
										ImageIcon icon = new ImageIcon(
												Remover_FrameProtect.class.getResource("/information-2.png"));
										JOptionPane.showMessageDialog(Remover_FrameProtect.this,
												file.getName() + " Selected pdf is not a pdf file ", Title,
												JOptionPane.PLAIN_MESSAGE, icon);
										setLocationRelativeTo(Remover_FrameProtect.this);
										Select_pdf_textfield.setText("");
									} else {
										// Returns after a correct password with cancelpsw false,
										// or with cancelpsw true when the dialog was cancelled;
										// wrong or empty input is asked again inside
										// passwordDialog.
										passwordDialog(file);
										if (cancelpsw == true) {

											lblLoading.setVisible(false);
											loadingGif.setVisible(false);
											Select_pdf_textfield.setText("");
											btnNext_1.setEnabled(true);
											btnSelectPdf.setEnabled(true);
											CardLayout card = (CardLayout) Cardpanel.getLayout();
											card.show(Cardpanel, "panel_1");
											cancelpsw = false;
											return;
										}
										loadingGif.setVisible(false);
										lblLoading.setVisible(false);
										btnSelectPdf.setEnabled(true);
										btnNext_1.setEnabled(true);
										psw = new String(pass.getPassword());
										// document keeps the loaded file open for the later cards.
										// It is closed after saving, in protectPdf, or before another
										// file is loaded.
										if (document != null) document.close();
										// The typed password opens and decrypts the file; if it
										// fails here, the catch below clears the path and shows
										// the error.
										document = PDDocument.load(file,psw);
										// The path is shown only after a successful load, which is
										// what the Next button checks.
										Select_pdf_textfield.setText(file.getAbsolutePath());
									}

								} else {
									// Not encrypted: either readable as a plain PDF or, with the
									// flag set, not a PDF at all.
									if (pdfvalidationflag == true) {
										loadingGif.setVisible(false);
										lblLoading.setVisible(false);
										btnSelectPdf.setEnabled(true);
										btnNext_1.setEnabled(true);
										ImageIcon icon = new ImageIcon(
												Remover_FrameProtect.class.getResource("/information-2.png"));
										JOptionPane.showMessageDialog(Remover_FrameProtect.this,
												file.getName() + " Selected pdf is not a pdf file ", Title,
												JOptionPane.PLAIN_MESSAGE, icon);
										setLocationRelativeTo(Remover_FrameProtect.this);

									} else {
										if (document != null) document.close();
										// No password is needed here, since isProtected opened the
										// same file without one.
										document = PDDocument.load(file);
										loadingGif.setVisible(false);
										lblLoading.setVisible(false);
										btnSelectPdf.setEnabled(true);
										btnNext_1.setEnabled(true);
										Select_pdf_textfield.setText(file.getAbsolutePath());
									}
								}
							} catch (Exception e) {
								// A failed check or load leaves no file chosen and says why.
								logger.severe(e.getMessage());
								loadingGif.setVisible(false);
								lblLoading.setVisible(false);
								btnSelectPdf.setEnabled(true);
								btnNext_1.setEnabled(true);
								Select_pdf_textfield.setText("");
								JOptionPane.showMessageDialog(Remover_FrameProtect.this,
										file.getName() + " could not be loaded: " + e.getMessage(), Title,
										JOptionPane.PLAIN_MESSAGE, new ImageIcon(
												Remover_FrameProtect.class.getResource("/information-2.png")));
							}
						}
					});
					t.start();

				}

			}
		});

		// Second card: read-only metadata, filled by the first card's Next button.
		panel_2 = new JPanel();
		panel_2.setBackground(Color.WHITE);
		panel_2.setForeground(Color.RED);
		Cardpanel.add(panel_2, "panel_2");

		btnNext = new JButton("");
		btnNext.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnNext.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/next-hvr-btn.png")));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				btnNext.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/next-btn.png")));
			}
		});
		btnNext.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/next-btn.png")));
		btnNext.setOpaque(false);
		btnNext.setRequestFocusEnabled(false);
		btnNext.setRolloverEnabled(false);
		btnNext.setFocusable(false);
		btnNext.setFocusTraversalKeysEnabled(false);
		btnNext.setFocusPainted(false);
		btnNext.setDefaultCapable(false);
		btnNext.setContentAreaFilled(false);
		btnNext.setBorderPainted(false);
		btnNext.setBounds(473, 334, 95, 34);
		btnNext.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Editability of the panel_3 fields is matched to the description checkbox before
				// the flow moves on, so those fields are already in step when panel_3 is reached.
				if (pdfOptioncheckBox.isSelected()) {
					T1.setEditable(true);
					T2.setEditable(true);
					T3.setEditable(true);
					T4.setEditable(true);
					T5.setEditable(true);

				} else {

					T1.setEditable(false);
					T2.setEditable(false);
					T3.setEditable(false);
					T4.setEditable(false);
					T5.setEditable(false);
				}

				CardLayout card = (CardLayout) Cardpanel.getLayout();
				// The flow goes from panel_2 to panel_9 and only then to panel_3, not in numeric
				// order.
				card.show(Cardpanel, "panel_9");
			}
		});
		panel_2.setLayout(null);
		panel_2.add(btnNext);

		panel_5 = new JPanel();
		panel_5.setBackground(Color.WHITE);
		panel_5.setBorder(
				new TitledBorder(null, "PDF File Description:", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel_5.setBounds(29, 11, 521, 300);
		panel_2.add(panel_5);
		panel_5.setLayout(null);

		lblNewLabel = new JLabel("PDF Name:");
		lblNewLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblNewLabel.setBounds(10, 18, 60, 14);
		panel_5.add(lblNewLabel);

		title = new JLabel("Title:");
		title.setFont(new Font("Tahoma", Font.BOLD, 11));
		title.setBounds(11, 37, 29, 14);
		panel_5.add(title);

		subject = new JLabel("Subject:");
		subject.setFont(new Font("Tahoma", Font.BOLD, 11));
		subject.setBounds(11, 58, 47, 14);
		panel_5.add(subject);

		author = new JLabel("Author:");
		author.setFont(new Font("Tahoma", Font.BOLD, 11));
		author.setBounds(11, 83, 43, 14);
		panel_5.add(author);

		creator = new JLabel("Creator:");
		creator.setFont(new Font("Tahoma", Font.BOLD, 11));
		creator.setBounds(11, 105, 47, 14);
		panel_5.add(creator);

		producer = new JLabel("Producer:");
		producer.setFont(new Font("Tahoma", Font.BOLD, 11));
		producer.setBounds(10, 130, 55, 14);
		panel_5.add(producer);

		keyword = new JLabel("Keyword:");
		keyword.setFont(new Font("Tahoma", Font.BOLD, 11));
		keyword.setBounds(11, 155, 54, 14);
		panel_5.add(keyword);

		created = new JLabel("Created:");
		created.setFont(new Font("Tahoma", Font.BOLD, 11));
		created.setBounds(12, 178, 49, 14);
		panel_5.add(created);

		modified = new JLabel("Modified:");
		modified.setFont(new Font("Tahoma", Font.BOLD, 11));
		modified.setBounds(10, 201, 52, 14);
		panel_5.add(modified);

		pdfversion = new JLabel("Pdf Version:");
		pdfversion.setFont(new Font("Tahoma", Font.BOLD, 11));
		pdfversion.setBounds(10, 224, 67, 14);
		panel_5.add(pdfversion);

		pdfsize = new JLabel("Pdf Size:");
		pdfsize.setFont(new Font("Tahoma", Font.BOLD, 11));
		pdfsize.setBounds(10, 245, 48, 14);
		panel_5.add(pdfsize);

		TotalPages = new JLabel("Total Pages:");
		TotalPages.setFont(new Font("Tahoma", Font.BOLD, 11));
		TotalPages.setBounds(9, 268, 70, 14);
		panel_5.add(TotalPages);

		// The value labels line up at x 117, to the right of the bold captions above.
		L3 = new JLabel("");
		L3.setBounds(117, 37, 351, 14);
		panel_5.add(L3);

		L4 = new JLabel("");
		L4.setBounds(117, 58, 351, 14);
		panel_5.add(L4);

		L5 = new JLabel("");
		L5.setBounds(117, 83, 351, 14);
		panel_5.add(L5);

		L6 = new JLabel("");
		L6.setBounds(117, 105, 351, 14);
		panel_5.add(L6);

		L7 = new JLabel("");
		L7.setBounds(117, 130, 361, 14);
		panel_5.add(L7);

		label_1 = new JLabel("");
		label_1.setBounds(117, 155, 362, 14);
		panel_5.add(label_1);

		L8 = new JLabel("");
		L8.setBounds(117, 180, 362, 14);
		panel_5.add(L8);

		L9 = new JLabel("");
		L9.setBounds(117, 201, 351, 14);
		panel_5.add(L9);

		L10 = new JLabel("");
		L10.setBounds(117, 224, 351, 14);
		panel_5.add(L10);

		L11 = new JLabel("");
		L11.setBounds(117, 245, 351, 14);
		panel_5.add(L11);

		L12 = new JLabel("");
		L12.setBounds(117, 268, 362, 14);
		panel_5.add(L12);

		L1 = new JLabel("");
		L1.setBounds(117, 18, 330, 14);
		panel_5.add(L1);

		final JButton btnBack = new JButton("");
		btnBack.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnBack.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/back-hvr-btn1.png")));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				btnBack.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/back-btn1.png")));
			}
		});
		btnBack.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/back-btn1.png")));
		btnBack.setRolloverEnabled(false);
		btnBack.setRequestFocusEnabled(false);
		btnBack.setFocusable(false);
		btnBack.setFocusTraversalKeysEnabled(false);
		btnBack.setFocusPainted(false);
		btnBack.setDefaultCapable(false);
		btnBack.setContentAreaFilled(false);
		btnBack.setBorderPainted(false);
		btnBack.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Clearing the path forces a new file choice before Next works again; document
				// stays open until the next load closes it.
				Select_pdf_textfield.setText("");
				CardLayout card = (CardLayout) Cardpanel.getLayout();
				card.show(Cardpanel, "panel_1");
			}
		});
		btnBack.setBounds(370, 333, 95, 35);
		panel_2.add(btnBack);

		L2 = new JLabel("");
		L2.setBounds(169, 29, 344, 14);
		panel_2.add(L2);

		final JButton btnCancel_1 = new JButton("");
		btnCancel_1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnCancel_1.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/cancel-hvr-btn.png")));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				btnCancel_1.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/cancel-btn.png")));

			}
		});
		btnCancel_1.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/cancel-btn.png")));
		btnCancel_1.setOpaque(false);
		btnCancel_1.setRequestFocusEnabled(false);
		btnCancel_1.setRolloverEnabled(false);
		btnCancel_1.setFocusable(false);
		btnCancel_1.setFocusTraversalKeysEnabled(false);
		btnCancel_1.setFocusPainted(false);
		btnCancel_1.setContentAreaFilled(false);
		btnCancel_1.setBorderPainted(false);
		btnCancel_1.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				int result = JOptionPane.showConfirmDialog(Remover_FrameProtect.this,
						"Do you want to close the application?", Title, JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, new ImageIcon(Remover_FrameProtect.class.getResource("/about-icon-2.png")));
				if (result == JOptionPane.YES_OPTION) {
					if (demo) {
						openBrowser(ProductUrl);
					}
					stop = true;
					System.exit(0);
				}
			}
		});
		btnCancel_1.setBounds(6, 333, 95, 35);
		panel_2.add(btnCancel_1);

		label_4 = new JLabel("");
		label_4.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/bottom-protect.png")));
		label_4.setBounds(0, 328, 575, 48);
		panel_2.add(label_4);

		// Third card: key length, user password, owner password and permission flags.
		JPanel panel_9 = new JPanel();
		panel_9.setBackground(Color.WHITE);
		Cardpanel.add(panel_9, "panel_9");
		panel_9.setLayout(null);

		JPanel panel_10 = new JPanel();
		panel_10.setBackground(Color.WHITE);
		panel_10.setBorder(new TitledBorder(null, "Output PDF Security Settings", TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		panel_10.setBounds(30, 11, 532, 140);
		panel_9.add(panel_10);
		panel_10.setLayout(null);

		JLabel lblCompability = new JLabel("Compability:");
		lblCompability.setBounds(10, 57, 80, 16);
		panel_10.add(lblCompability);

		JLabel combLabel = new JLabel("Acrobat 3.0 and later");
		combLabel.setBounds(101, 56, 132, 16);
		panel_10.add(combLabel);

		JLabel lblNewLabel_7 = new JLabel("Encyption Level:");
		lblNewLabel_7.setBounds(10, 27, 102, 16);
		panel_10.add(lblNewLabel_7);

		// The selected item is read by protectPdf as a String and compared by identity with the
		// same literals.
		comboBox = new JComboBox(encryptionLevels);
		comboBox.setBackground(Color.WHITE);
		comboBox.setBounds(155, 22, 200, 27);
		panel_10.add(comboBox);

		usercheckbox = new JCheckBox("Set User Password:");
		// The checkbox enables or disables the field. protectPdf reads passwordField_user only
		// while the checkbox is ticked.
		usercheckbox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (usercheckbox.isSelected()) {
					passwordField_user.setEnabled(true);
				} else {

					passwordField_user.setEnabled(false);
				}
			}
		});
		usercheckbox.setBackground(Color.WHITE);
		usercheckbox.setBounds(10, 84, 150, 23);
		panel_10.add(usercheckbox);

		JLabel lblEnterPassword = new JLabel("Enter Password");
		lblEnterPassword.setBounds(20, 114, 98, 14);
		panel_10.add(lblEnterPassword);

		// Starts disabled to match the unticked user password checkbox.
		passwordField_user = new JPasswordField();
		passwordField_user.setBackground(Color.WHITE);
		passwordField_user.setEnabled(false);
		passwordField_user.setBounds(121, 112, 165, 20);
		panel_10.add(passwordField_user);

		JPanel panel_11 = new JPanel();
		panel_11.setBackground(Color.WHITE);
		panel_11.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Output PDF File Permissions",
				TitledBorder.LEADING, TitledBorder.TOP, null, Color.BLACK));
		panel_11.setBounds(30, 158, 532, 155);
		panel_9.add(panel_11);
		panel_11.setLayout(null);

		JLabel lblOwnerPassword = new JLabel("Owner Password");
		lblOwnerPassword.setBounds(29, 21, 103, 16);
		panel_11.add(lblOwnerPassword);

		// Required: the Next button on this card refuses to move on while this field is empty.
		passwordField_owner = new JPasswordField();
		passwordField_owner.setBounds(153, 18, 137, 20);
		panel_11.add(passwordField_owner);

		C1 = new JCheckBox("CanPrint");
		C1.setBackground(Color.WHITE);
		C1.setBounds(21, 50, 85, 23);
		panel_11.add(C1);

		C2 = new JCheckBox("CanExtractContent");
		C2.setBackground(Color.WHITE);
		C2.setBounds(21, 76, 150, 23);
		panel_11.add(C2);

		C3 = new JCheckBox("CanAssembleDocument");
		C3.setBackground(Color.WHITE);
		C3.setBounds(21, 102, 182, 23);
		panel_11.add(C3);

		C4 = new JCheckBox("CanPrintDegraded");
		C4.setBackground(Color.WHITE);
		C4.setBounds(21, 128, 145, 23);
		panel_11.add(C4);

		C6 = new JCheckBox("CanFillInForm");
		C6.setBackground(Color.WHITE);
		C6.setBounds(274, 76, 119, 23);
		panel_11.add(C6);

		C7 = new JCheckBox("CanExtractForAccessibility");
		C7.setBackground(Color.WHITE);
		C7.setBounds(274, 102, 200, 23);
		panel_11.add(C7);

		C5 = new JCheckBox("CanModifyAnnotations");
		C5.setBackground(Color.WHITE);
		C5.setBounds(274, 50, 176, 23);
		panel_11.add(C5);

		C8 = new JCheckBox("\r\nCanModify");
		C8.setBackground(Color.WHITE);
		C8.setBounds(274, 128, 107, 23);
		panel_11.add(C8);

		JLabel lblNewLabel_8 = new JLabel("(Allow to change user permissions.)");
		lblNewLabel_8.setBounds(300, 21, 225, 16);
		panel_11.add(lblNewLabel_8);

		final JButton btnNewButton_2 = new JButton("");
		btnNewButton_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// An empty char array means no owner password was typed. The user password is not
				// checked, so a ticked box with an empty field gives an empty user password.
				if (passwordField_owner.getPassword().length != 0) {
					CardLayout card = (CardLayout) Cardpanel.getLayout();
					card.show(Cardpanel, "panel_3");
				} else {
					ImageIcon icon = new ImageIcon(Remover_FrameProtect.class.getResource("/information-2.png"));
					JOptionPane.showMessageDialog(Remover_FrameProtect.this, " Owner Password Cannot Be Empty ", Title,
							JOptionPane.PLAIN_MESSAGE, icon);
					setLocationRelativeTo(Remover_FrameProtect.this);
				}
			}
		});
		btnNewButton_2.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnNewButton_2.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/next-hvr-btn.png")));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				btnNewButton_2.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/next-btn.png")));

			}
		});

		btnNewButton_2.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/next-btn.png")));
		btnNewButton_2.setRolloverEnabled(false);
		btnNewButton_2.setRequestFocusEnabled(false);
		btnNewButton_2.setOpaque(false);
		btnNewButton_2.setFocusable(false);
		btnNewButton_2.setFocusTraversalKeysEnabled(false);
		btnNewButton_2.setFocusPainted(false);
		btnNewButton_2.setDefaultCapable(false);
		btnNewButton_2.setContentAreaFilled(false);
		btnNewButton_2.setBorderPainted(false);
		btnNewButton_2.setBounds(469, 337, 97, 33);
		panel_9.add(btnNewButton_2);

		final JButton btnNewButton_3 = new JButton("");
		btnNewButton_3.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnNewButton_3.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/back-hvr-btn1.png")));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				btnNewButton_3.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/back-btn1.png")));
			}
		});
		btnNewButton_3.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/back-btn1.png")));
		btnNewButton_3.setRequestFocusEnabled(false);
		btnNewButton_3.setRolloverEnabled(false);
		btnNewButton_3.setFocusable(false);
		btnNewButton_3.setFocusTraversalKeysEnabled(false);
		btnNewButton_3.setFocusPainted(false);
		btnNewButton_3.setDefaultCapable(false);
		btnNewButton_3.setContentAreaFilled(false);
		btnNewButton_3.setBorderPainted(false);
		btnNewButton_3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Going back clears both passwords, so they must be typed again; the checkboxes
				// and key length keep their state.
				passwordField_owner.setText("");
				passwordField_user.setText("");
				CardLayout card = (CardLayout) Cardpanel.getLayout();
				card.show(Cardpanel, "panel_2");
			}
		});
		btnNewButton_3.setBounds(376, 334, 97, 38);
		panel_9.add(btnNewButton_3);

		JButton btnNewButton_4 = new JButton("");
		btnNewButton_4.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				int result = JOptionPane.showConfirmDialog(Remover_FrameProtect.this,
						"Do you want to close the application?", Title, JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, new ImageIcon(Remover_FrameProtect.class.getResource("/about-icon-2.png")));
				if (result == JOptionPane.YES_OPTION) {
					if (demo) {
						openBrowser(ProductUrl);

					}

					stop = true;
					System.exit(0);
				}
			}
		});
		btnNewButton_4.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnNewButton_4.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/cancel-hvr-btn.png")));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				btnNewButton_4.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/cancel-btn.png")));

			}
		});
		btnNewButton_4.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/cancel-btn.png")));
		btnNewButton_4.setOpaque(false);
		btnNewButton_4.setRolloverEnabled(false);
		btnNewButton_4.setRequestFocusEnabled(false);
		btnNewButton_4.setFocusable(false);
		btnNewButton_4.setFocusTraversalKeysEnabled(false);
		btnNewButton_4.setFocusPainted(false);
		btnNewButton_4.setDefaultCapable(false);
		btnNewButton_4.setContentAreaFilled(false);
		btnNewButton_4.setBorderPainted(false);
		btnNewButton_4.setBounds(10, 335, 91, 37);
		panel_9.add(btnNewButton_4);

		label_5 = new JLabel("");
		label_5.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/bottom-protect.png")));
		label_5.setBounds(0, 328, 575, 48);
		panel_9.add(label_5);

		// Fourth card: optional metadata edits, output name and output folder.
		panel_3 = new JPanel();
		panel_3.setBackground(Color.WHITE);
		Cardpanel.add(panel_3, "panel_3");
		panel_3.setLayout(null);
		btnPathToSave = new JButton("");
		btnPathToSave.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnPathToSave.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/path-hvr-btn.png")));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				btnPathToSave.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/path-btn.png")));

			}
		});
		btnPathToSave.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/path-btn.png")));
		btnPathToSave.setRolloverEnabled(false);
		btnPathToSave.setRequestFocusEnabled(false);
		btnPathToSave.setOpaque(false);
		btnPathToSave.setFocusable(false);
		btnPathToSave.setFocusTraversalKeysEnabled(false);
		btnPathToSave.setFocusPainted(false);
		btnPathToSave.setDefaultCapable(false);
		btnPathToSave.setContentAreaFilled(false);
		btnPathToSave.setBorderPainted(false);

		btnPathToSave.setBounds(443, 251, 102, 38);
		panel_3.add(btnPathToSave);

		Savepath_textField = new JTextField();
		// Not editable, so only the folder chooser fills it, with a time-stamped folder it has
		// already created.
		Savepath_textField.setEditable(false);
		Savepath_textField.setBounds(38, 263, 367, 20);
		panel_3.add(Savepath_textField);
		Savepath_textField.setColumns(10);

		btnProtect = new JButton("");
		btnProtect.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnProtect.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/unlock-hvr-btn.png")));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				btnProtect.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/unlock-btn.png")));

			}
		});
		btnProtect.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/unlock-btn.png")));
		btnProtect.setRequestFocusEnabled(false);
		btnProtect.setRolloverEnabled(false);
		btnProtect.setOpaque(false);
		btnProtect.setFocusable(false);
		btnProtect.setFocusTraversalKeysEnabled(false);
		btnProtect.setFocusPainted(false);
		btnProtect.setDefaultCapable(false);
		btnProtect.setContentAreaFilled(false);
		btnProtect.setBorderPainted(false);
		btnProtect.setBounds(461, 335, 110, 33);
		panel_3.add(btnProtect);

		btnBack_1 = new JButton("");
		btnBack_1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnBack_1.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/back-hvr-btn1.png")));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				btnBack_1.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/back-btn1.png")));
			}
		});
		btnBack_1.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/back-btn1.png")));
		btnBack_1.setRequestFocusEnabled(false);
		btnBack_1.setRolloverEnabled(false);
		btnBack_1.setOpaque(false);
		btnBack_1.setFocusable(false);
		btnBack_1.setFocusTraversalKeysEnabled(false);
		btnBack_1.setFocusPainted(false);
		btnBack_1.setDefaultCapable(false);
		btnBack_1.setContentAreaFilled(false);
		btnBack_1.setBorderPainted(false);
		btnBack_1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Going back keeps the passwords, unlike the Back button on the security card.
				CardLayout card = (CardLayout) Cardpanel.getLayout();
				card.show(Cardpanel, "panel_9");
			}
		});
		btnBack_1.setBounds(372, 335, 93, 35);
		panel_3.add(btnBack_1);

		lblOutputFileName = new JLabel("Output File Name:");
		lblOutputFileName.setBounds(38, 232, 114, 16);
		panel_3.add(lblOutputFileName);

		txtOutputName = new JTextField();
		// protectPdf appends ".pdf" to this name, so the default gives Unlocked_PDF.pdf; an empty
		// name gives a file called just ".pdf".
		txtOutputName.setText("Unlocked_PDF");
		txtOutputName.setBounds(210, 229, 196, 20);
		panel_3.add(txtOutputName);
		txtOutputName.setColumns(10);
		JPanel panel_6 = new JPanel();
		panel_6.setBackground(Color.WHITE);

		panel_6.setBounds(38, 9, 475, 194);

		pdfOptioncheckBox = new JCheckBox("Pdf File Discription");
		pdfOptioncheckBox.setBackground(Color.white);
		// pdfOptioncheckBox is handed to ComponentTitledBorder together with panel_6, and the
		// result becomes panel_6's border.
		ComponentTitledBorder descriptionBorder = new ComponentTitledBorder(pdfOptioncheckBox, panel_6,
				BorderFactory.createEtchedBorder());

		// The same toggling as the panel_2 Next button; that one sets the state on arrival, while
		// this one follows later clicks.
		pdfOptioncheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (pdfOptioncheckBox.isSelected()) {
					T1.setEditable(true);
					T2.setEditable(true);
					T3.setEditable(true);
					T4.setEditable(true);
					T5.setEditable(true);

				} else {

					T1.setEditable(false);
					T2.setEditable(false);
					T3.setEditable(false);
					T4.setEditable(false);
					T5.setEditable(false);
				}
			}
		});
		panel_6.setBorder(descriptionBorder);
		panel_3.add(panel_6);
		panel_6.setLayout(null);

		lblNewLabel_6 = new JLabel("Producer:");
		lblNewLabel_6.setBounds(32, 149, 55, 14);
		panel_6.add(lblNewLabel_6);
		lblNewLabel_6.setFont(new Font("Tahoma", Font.BOLD, 11));

		lblNewLabel_5 = new JLabel("Creator:");
		lblNewLabel_5.setBounds(32, 124, 47, 14);
		panel_6.add(lblNewLabel_5);
		lblNewLabel_5.setFont(new Font("Tahoma", Font.BOLD, 11));

		lblNewLabel_4 = new JLabel("Author:");
		lblNewLabel_4.setBounds(32, 99, 43, 14);
		panel_6.add(lblNewLabel_4);
		lblNewLabel_4.setFont(new Font("Tahoma", Font.BOLD, 11));

		lblNewLabel_3 = new JLabel("Subject:");
		lblNewLabel_3.setBounds(32, 74, 47, 14);
		panel_6.add(lblNewLabel_3);
		lblNewLabel_3.setFont(new Font("Tahoma", Font.BOLD, 11));

		lblNewLabel_2 = new JLabel("Keyword:");
		lblNewLabel_2.setBounds(32, 49, 54, 14);
		panel_6.add(lblNewLabel_2);
		lblNewLabel_2.setFont(new Font("Tahoma", Font.BOLD, 11));

		lblNewLabel_1 = new JLabel("Title:");
		lblNewLabel_1.setBounds(32, 24, 29, 14);
		panel_6.add(lblNewLabel_1);
		lblNewLabel_1.setFont(new Font("Tahoma", Font.BOLD, 11));

		T1 = new JTextField();
		T1.setBounds(101, 23, 280, 20);
		panel_6.add(T1);
		T1.setColumns(10);

		T2 = new JTextField();

		T2.setColumns(10);
		T2.setBounds(101, 49, 280, 20);
		panel_6.add(T2);

		T3 = new JTextField();
		T3.setColumns(10);
		T3.setBounds(101, 72, 280, 20);
		panel_6.add(T3);

		T4 = new JTextField();
		T4.setColumns(10);
		T4.setBounds(101, 96, 280, 20);
		panel_6.add(T4);

		T5 = new JTextField();
		T5.setColumns(10);
		T5.setBounds(101, 121, 280, 20);
		panel_6.add(T5);

		// Starts with fixed text rather than the file's producer, and is written to the producer
		// only when the description box is ticked.
		T6 = new JTextField();
		T6.setText("Northwind(www.northwind-software.example)");
		T6.setColumns(10);
		T6.setBounds(100, 146, 281, 20);
		panel_6.add(T6);

		// The wait text and spinner are shown by protectPdf while it saves and hidden again only
		// on failure, since success changes the card.
		lblWait = new JLabel("wait....");
		lblWait.setFont(new Font("Tahoma", Font.ITALIC, 11));
		lblWait.setBounds(48, 294, 46, 14);
		lblWait.setVisible(false);
		panel_3.add(lblWait);

		waitgif = new JLabel("");
		waitgif.setBounds(101, 294, 22, 14);
		waitgif.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/25.gif")));
		waitgif.setVisible(false);
		panel_3.add(waitgif);

		final JButton btnCancel_2 = new JButton("");
		btnCancel_2.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnCancel_2.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/cancel-hvr-btn.png")));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				btnCancel_2.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/cancel-btn.png")));

			}
		});
		btnCancel_2.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/cancel-btn.png")));
		btnCancel_2.setRolloverEnabled(false);
		btnCancel_2.setRequestFocusEnabled(false);
		btnCancel_2.setOpaque(false);
		btnCancel_2.setFocusable(false);
		btnCancel_2.setFocusTraversalKeysEnabled(false);
		btnCancel_2.setFocusPainted(false);
		btnCancel_2.setDefaultCapable(false);
		btnCancel_2.setContentAreaFilled(false);
		btnCancel_2.setBorderPainted(false);
		btnCancel_2.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				int result = JOptionPane.showConfirmDialog(Remover_FrameProtect.this,
						"Do you want to close the application?", Title, JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, new ImageIcon(Remover_FrameProtect.class.getResource("/about-icon-2.png")));
				if (result == JOptionPane.YES_OPTION) {
					if (demo) {
						openBrowser(ProductUrl);
					}
					stop = true;
					System.exit(0);
				}
			}
		});
		btnCancel_2.setBounds(10, 335, 93, 33);
		panel_3.add(btnCancel_2);

		label_6 = new JLabel("");
		label_6.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/bottom-protect.png")));
		label_6.setBounds(0, 328, 575, 48);
		panel_3.add(label_6);

		// Fifth card: shows the output folder and offers OK to start over.
		panel_4 = new JPanel();
		panel_4.setFocusCycleRoot(true);
		panel_4.setBackground(Color.WHITE);
		Cardpanel.add(panel_4, "panel_4");
		panel_4.setLayout(null);

		btnOk = new JButton("");
		btnOk.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnOk.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/ok-hvr-btn.png")));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				btnOk.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/ok-btn.png")));
			}
		});
		btnOk.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/ok-btn.png")));
		btnOk.setOpaque(false);
		btnOk.setFocusable(false);
		btnOk.setFocusTraversalKeysEnabled(false);
		btnOk.setFocusPainted(false);
		btnOk.setDefaultCapable(false);
		btnOk.setContentAreaFilled(false);
		btnOk.setBorderPainted(false);
		btnOk.setRolloverEnabled(false);
		btnOk.setRequestFocusEnabled(false);
		btnOk.setBackground(Color.WHITE);
		btnOk.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// A fresh frame with the same demo flag resets every card and field; this is
				// needed because protectPdf has already closed document. The new frame reuses the
				// same logger handler.
				Remover_FrameProtect mf = new Remover_FrameProtect(demo);
				mf.setLocationRelativeTo(null);
				mf.setVisible(true);
				dispose();
			}
		});
		btnOk.setBounds(217, 249, 98, 32);
		panel_4.add(btnOk);
		JPanel panel = new JPanel();
		panel.setBackground(Color.WHITE);

		panel.setBorder(new TitledBorder(null, "File Location", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.setBounds(63, 102, 433, 136);
		panel_4.add(panel);
		panel.setLayout(null);

		JLabel lblFileLocation = new JLabel("File location");
		lblFileLocation.setBounds(36, 39, 75, 16);
		panel.add(lblFileLocation);
		lblFileLocation.setFont(new Font("Tahoma", Font.BOLD, 13));

		// Shows the output folder set by protectPdf, drawn red and underlined; a click opens that
		// folder with the desktop's file manager.
		label_2 = new JLabel("");
		label_2.setForeground(Color.RED);
		Font font = label_2.getFont();
		// font.getAttributes returns a separate map, so the underline is added there and applied
		// through deriveFont.
		Map attributes = font.getAttributes();
		attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		label_2.setFont(font.deriveFont(attributes));
		label_2.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {

				try {
					// A folder that cannot be opened is only logged.
					Desktop.getDesktop().open(new File(label_2.getText()));
				} catch (IOException ex) {
					logger.warning(ex.getMessage());
				}
			}
		});
		label_2.setBounds(149, 41, 196, 14);
		panel.add(label_2);
		// Added to the content pane rather than a card, so the info button stays visible on every
		// card; it opens AboutDialogProtect modally with the demo or full label.
		JButton button = new JButton("");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (demo) {
					AboutDialogProtect ad = new AboutDialogProtect(Remover_FrameProtect.this, true, demoversion);
					ad.setLocationRelativeTo(Remover_FrameProtect.this);
					ad.setVisible(true);

				} else {
					AboutDialogProtect ad = new AboutDialogProtect(Remover_FrameProtect.this, true, Fullversion);
					ad.setLocationRelativeTo(Remover_FrameProtect.this);
					ad.setVisible(true);
				}

			}
		});

		button.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				button.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/info-hvr-btn.png")));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				button.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/info-btn.png")));

			}
		});

		button.setRequestFocusEnabled(false);
		button.setFocusable(false);
		button.setFocusPainted(false);
		button.setFocusTraversalKeysEnabled(false);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setDefaultCapable(false);
		button.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/info-btn.png")));
		button.setBounds(529, 4, 36, 31);
		contentPane.add(button);

		btnNewButton = new JButton("");
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The help and cart buttons also sit on the content pane above the cards; both go
				// through openBrowser.
				openBrowser(HelpUrl);
			}
		});
		btnNewButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnNewButton.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/help-hvr-btn1.png")));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				btnNewButton.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/help-btn1.png")));

			}
		});

		btnNewButton.setBounds(490, 4, 36, 32);
		contentPane.add(btnNewButton);
		btnNewButton.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/help-btn1.png")));
		btnNewButton.setOpaque(false);
		btnNewButton.setRequestFocusEnabled(false);
		btnNewButton.setRolloverEnabled(false);
		btnNewButton.setFocusable(false);
		btnNewButton.setFocusTraversalKeysEnabled(false);
		btnNewButton.setFocusPainted(false);
		btnNewButton.setDefaultCapable(false);
		btnNewButton.setContentAreaFilled(false);
		btnNewButton.setBorderPainted(false);

		btnNewButton_1 = new JButton("");
		btnNewButton_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openBrowser(buyurl);
			}
		});
		btnNewButton_1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnNewButton_1.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/cart-hvr-btn1.png")));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				btnNewButton_1.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/cart-btn1.png")));

			}
		});

		btnNewButton_1.setBounds(453, 4, 30, 32);
		contentPane.add(btnNewButton_1);
		btnNewButton_1.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/cart-btn1.png")));
		btnNewButton_1.setFocusable(false);
		btnNewButton_1.setRequestFocusEnabled(false);
		btnNewButton_1.setRolloverEnabled(false);
		btnNewButton_1.setOpaque(false);
		btnNewButton_1.setFocusPainted(false);
		btnNewButton_1.setFocusTraversalKeysEnabled(false);
		btnNewButton_1.setDefaultCapable(false);
		btnNewButton_1.setContentAreaFilled(false);
		btnNewButton_1.setBorderPainted(false);

		// The top bar image is added after the three top buttons, so in the null layout it is
		// painted behind them.
		JLabel label = new JLabel("");
		label.setIcon(new ImageIcon(Remover_FrameProtect.class.getResource("/topbar-sys.png")));
		label.setBounds(0, 0, 575, 79);
		contentPane.add(label);

		// The cart button is shown only in demo mode.
		if (demo) {
			btnNewButton_1.setVisible(true);
		} else {
			btnNewButton_1.setVisible(false);
		}

		btnProtect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// An output folder must be chosen first; the save then runs on its own thread so
				// the spinner can animate.
				if (!Savepath_textField.getText().isEmpty()) {
					Thread t = new Thread(new Runnable() {

						public void run() {
							try {
								// The output name is frozen while saving, and protectPdf makes it
								// editable again only if the save fails.
								txtOutputName.setEditable(false);
								protectPdf();

							} catch (Exception e) {
								// protectPdf handles its own exceptions, so this only logs what
								// escapes that handler.
								logger.severe(e.getMessage());
							}

						}
					});
					// The thread name has no effect on the work; it only labels the thread.
					t.setName("merge");
					t.start();
				} else {

					ImageIcon icon = new ImageIcon(Remover_FrameProtect.class.getResource("/information-2.png"));
					JOptionPane.showMessageDialog(Remover_FrameProtect.this, " Select Path first to save pdf ", Title,
							JOptionPane.PLAIN_MESSAGE, icon);
					setLocationRelativeTo(Remover_FrameProtect.this);
				}
			}
		});

		btnPathToSave.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {


				JFileChooser fc = new JFileChooser();
				// Only folders can be picked; the output file name comes from txtOutputName.
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fc.setMultiSelectionEnabled(true);
				int returnValue = fc.showOpenDialog(Remover_FrameProtect.this);
				if (returnValue == JFileChooser.APPROVE_OPTION) {
					Calendar calendar = Calendar.getInstance();
					// The pattern gives two-digit day, month and year, then hour, minute and
					// second, all separated by hyphens, so the folder name contains no colons.
					DateFormat df = new SimpleDateFormat("dd-MM-yy HH-mm-ss");
					String time = df.format(calendar.getTime());
					File folder = fc.getSelectedFile();

					// output goes into a new time-stamped folder inside the chosen directory
					if (folder.exists()) {
						Savepath_textField.setText(folder.getAbsolutePath() + File.separator + time);
						new File(Savepath_textField.getText()).mkdirs();
					}
					

				} else {
					setVisible(true);
				}

			}
		});
	}

	/**
	 * Test-opens the file without a password. It returns false for a plain PDF, and also for an
	 * encrypted one whose user password is empty, because PDFBox opens those without a password. A
	 * wrong-password failure returns true with the flag cleared, and any other failure returns
	 * true with the flag set. A failing close propagates to the caller.
	 */
	boolean isProtected(File fileToCheck) throws Exception {
		// make sure that we can read the file
		pdfvalidationflag = false;

		try {
			// Temp-file memory mode keeps the test load from holding a large file on the heap.
			documentCheck = PDDocument.load(fileToCheck, MemoryUsageSetting.setupTempFileOnly());
		} catch (Exception e) {
			// The check depends on the exact wording of PDFBox's message; any other wording falls
			// through to the not-a-PDF branch.
			if ("Cannot decrypt PDF, the password is incorrect".equals(e.getMessage())) {
				return true;
			} else {
				// not a readable pdf at all
				pdfvalidationflag = true;
				return true;

			}
		} finally {
			if (documentCheck != null) {
				documentCheck.close();
			}
		}
		//File is Not encrypted
		return false;
	}

	/**
	 * Asks for the password of file and checks it by test-loading the file. A correct password
	 * returns with pass holding it and cancelpsw unchanged. Wrong or empty input shows a notice
	 * and, when its OK is pressed, calls itself again, so each retry adds a nested call. Cancel or
	 * closing the dialog sets cancelpsw.
	 */
	void passwordDialog(File file) throws IOException {
		JPanel panel = new JPanel();
		JLabel label = new JLabel("Enter a password of " + file.getName());

		ImageIcon icon = new ImageIcon(Remover_FrameProtect.class.getResource("/key.png"));
		pass = new JPasswordField(10);
		final JCheckBox chckbx = new JCheckBox("Show Password");
		panel.add(label);
		panel.add(pass);
		panel.add(chckbx);
		chckbx.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (chckbx.isSelected()) {
					// Echo char 0 shows the typed characters; '*' masks them again.
					pass.setEchoChar((char) 0);
				} else {
					pass.setEchoChar('*');
				}
			}
		});
		String[] options = new String[] { "OK", "Cancel" };
		// With custom options the result is the button index: 0 for OK, 1 for Cancel, and -1 when
		// the dialog is closed; anything but 0 counts as cancel.
		int option = JOptionPane.showOptionDialog(this, panel, Title, JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE, icon, options, options[0]);
		if (option == 0) {
			if (!new String(pass.getPassword()).isEmpty()) {
				try {

					try {
						// The probe load is closed in the finally block; only
						// InvalidPasswordException is handled here, so other load failures
						// propagate to the loader thread's catch.
						documentPass = PDDocument.load(file, new String(pass.getPassword()));
					} finally {
						if (documentPass != null) {
							documentPass.close();
						}
					}
				} catch (InvalidPasswordException e) {
					validPassword = false;
					String[] ok = new String[] { "OK" };
					int input = JOptionPane.showOptionDialog(this, "Password is incorrect Try again", Title,
							JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, icon, ok, null);
					// With a single button the dialog returns 0, equal to YES_OPTION, for OK, and
					// -1 when closed; a close ends without a retry and without cancelpsw, so the
					// loader then tries the wrong password and lands in its catch.
					if (input == JOptionPane.YES_OPTION) {
						passwordDialog(file);
					}
				}

			} else {
				String[] ok = new String[] { "OK" };
				int pressokay = JOptionPane.showOptionDialog(this, "Enter the password first", Title,
						JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, icon, ok, null);
				if (pressokay == JOptionPane.YES_OPTION) {
					passwordDialog(file);
				}
			}

		} else {

			cancelpsw = true;
		}

	}

	/**
	 * Copies the stream into file in 1024-byte chunks until read returns -1; a 2500-byte stream is
	 * written as 1024, 1024 and 452 bytes. The output is closed by try-with-resources, while the
	 * input is left to the caller, which protectPdf closes.
	 */
	public static void copyInputStreamToFile(InputStream inputStream, File file) throws IOException {

		try (FileOutputStream outputStream = new FileOutputStream(file)) {

			int read;
			byte[] bytes = new byte[1024];

			while ((read = inputStream.read(bytes)) != -1) {
				outputStream.write(bytes, 0, read);
			}

		}

	}

	/**
	 * Opens url in the default browser. Where java.awt.Desktop cannot browse it falls back to
	 * xdg-open. Failures are only logged.
	 */
	void openBrowser(String url) {

		// Both checks are needed: a desktop can be supported while lacking the browse action.
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			Desktop desktop = Desktop.getDesktop();
			try {
				desktop.browse(new URI(url));
			} catch (IOException | URISyntaxException e) {
				logger.warning("Warning : " + e.getMessage());
			}
		} else {
			Runtime runtime = Runtime.getRuntime();
			try {
				// exec splits the command on whitespace, so the URL is passed as one argument only
				// while it contains no spaces.
				runtime.exec("xdg-open " + url);
			} catch (IOException e) {
				logger.warning("Warning : " + e.getMessage());
			}
		}

	}

	/**
	 * Applies metadata edits, permissions and encryption to document and saves it as the chosen
	 * name plus ".pdf" in the chosen folder. It then shows the result card. Runs on a worker
	 * thread. It needs document open and Savepath_textField naming an existing folder. document is
	 * closed once saved, so another run needs a new load, which the OK button on the result card
	 * gets by building a fresh frame. Any exception is logged and shown, the result card is then
	 * not shown, and the card's buttons work again.
	 */
	public void protectPdf() {
		try {

			// These controls are re-enabled only in the failure handler below; on success the
			// result card replaces them.
			btnPathToSave.setEnabled(false);
			btnProtect.setEnabled(false);
			btnBack_1.setEnabled(false);
			waitgif.setVisible(true);
			lblWait.setVisible(true);
			// The folder is the time-stamped one created by the path chooser.
			File file = new File(Savepath_textField.getText());
			String savefile = txtOutputName.getText();
			// The result card's folder label is set before saving, so it already holds the path
			// when the card is shown.
			label_2.setText(Savepath_textField.getText());
			
			String Ownerpass = new String(passwordField_owner.getPassword());
			
			// An unticked box gives an empty user password, whatever is in the disabled field.
			String userpass = usercheckbox.isSelected() ? new String(passwordField_user.getPassword()) : "";

			
			// The information object belongs to document, so its setters change the document
			// itself and reach the saved file.
			PDDocumentInformation pdd = document.getDocumentInformation();
			 AccessPermission ap = new AccessPermission();
			// Unticked, the metadata stays as loaded, apart from what PDFBox itself writes on
			// save.
			if (pdfOptioncheckBox.isSelected()) {
				// write pdf description here
				pdd.setTitle(T1.getText());
				pdd.setAuthor(T4.getText());
				pdd.setKeywords(T2.getText());
				pdd.setSubject(T3.getText());
				pdd.setCreator(T5.getText());
				pdd.setProducer(T6.getText());
			}

		       
				
			{
				
				  // Every flag is set in both directions, so each unticked box clears a permission
				  // that new AccessPermission() would otherwise leave granted.
				  if(C1.isSelected()){
					  ap.setCanPrint(true);
				  }else{
					  ap.setCanPrint(false);
				  }
				  
				  if(C2.isSelected()){
					  ap.setCanExtractContent(true);
				  }else{
					  ap.setCanExtractContent(false);
				  }
			  
				  
				  if(C4.isSelected()){
					  ap.setCanPrintDegraded(true);
				  }else{
					  ap.setCanPrintDegraded(false);
				  }
				  
				  if(C7.isSelected()){
					  ap.setCanExtractForAccessibility(true);
				  }else{
					  ap.setCanExtractForAccessibility(false);
				  }
				  
				  
				  if(C8.isSelected()){
					  ap.setCanModify(true);
				  }else{
					  ap.setCanModify(false);
				  }
				  
				  if(C6.isSelected()){
					  ap.setCanFillInForm(true);
				  }else{
					  ap.setCanFillInForm(false);
				  }
				  
				  if(C3.isSelected()){
					  ap.setCanAssembleDocument(true);
				  }else{
					  ap.setCanAssembleDocument(false);
				  }
				  
				  if(C5.isSelected()){
					  ap.setCanModifyAnnotations(true);
				  }else{
					  ap.setCanModifyAnnotations(false);
				  }
					
			      // The owner password opens the file with full rights; the user password opens it
			      // with only the permissions in ap.
			      StandardProtectionPolicy spp = new StandardProtectionPolicy(Ownerpass, userpass, ap);
				
				  // The items come from encryptionLevels, so == against the same literals matches
				  // by identity. The labels here and there must stay the same string constants.
				  String encryptionLevel = (String) comboBox.getSelectedItem();
				  
					// The key length is passed on, and the 128-bit AES entry also asks for AES.
					// Both 256-bit entries give 256, which PDFBox always encrypts with AES.
					if(encryptionLevel == "40 Bit encryption"){
						spp.setEncryptionKeyLength(40);
					}
					if(encryptionLevel == "128 Bit RC4 encryption"){
						spp.setEncryptionKeyLength(128);
					}
					if(encryptionLevel == "128 Bit AES encryption"){
						spp.setEncryptionKeyLength(128);
						spp.setPreferAES(true);
					}
						
					if(encryptionLevel == "256 Bit RC4 encryption"){
						spp.setEncryptionKeyLength(256);
					}
						
					if(encryptionLevel == "256 Bit AES encryption"){
						spp.setEncryptionKeyLength(256);
					}
				
				
			     spp.setPermissions(ap);
			    // protect only registers the policy; PDFBox applies the encryption while save
			    // writes the file.
			    document.protect(spp);
			    // The output path is folder, separator, name and ".pdf"; with the default name the
			    // file is Unlocked_PDF.pdf inside the stamped folder.
			    document.save(file.getAbsolutePath() + File.separator + savefile + ".pdf");
				
	
							
			}
			// Close the document once it is saved. After a failed save it stays open, so Protect
			// can be tried again.
			document.close();
			// Runs only after the first save succeeded and document is closed, and works on the
			// saved file rather than on document.
			if (demo) {
				// demo mode: reopen the saved file, stamp the overlay page on every page and protect it again
				PDDocument documentwater = null;
				File outfile = null;
				InputStream res = null;
				try {
					// Reopened with the user password, which is the empty string when none was
					// set.
					documentwater = PDDocument.load(new File(
							file.getAbsolutePath() + File.separator + savefile + ".pdf"),
							userpass,
							MemoryUsageSetting.setupTempFileOnly());

					// The bundled overlay page is copied to a temp file because the overlay map
					// below takes file paths.
					res = this.getClass().getResourceAsStream("/PDF_image1.pdf");
					outfile = new File(System.getProperty("java.io.tmpdir") + File.separator + "tempPdffile.pdf");
					copyInputStreamToFile(res, outfile);
					// Maps each 1-based page number to the same overlay file: a three-page file
					// gives entries 1, 2 and 3, all pointing at the temp file.
					HashMap<Integer, String> overlayGuide = new HashMap<Integer, String>();

					for (int i = 0; i < documentwater.getNumberOfPages(); i++) {

						overlayGuide.put(i + 1, outfile.getAbsolutePath());

					}
					Overlay overlay = new Overlay();
					overlay.setInputPDF(documentwater);
					overlay.setOverlayPosition(Overlay.Position.FOREGROUND);

					// Stamps the overlay page over the foreground of every mapped page of
					// documentwater.
					overlay.overlay(overlayGuide);
					
				
					 // The permissions are rebuilt from the same checkboxes on the same ap object,
					 // so the second pass carries the same flags as the first.
					 if(C1.isSelected()){
						  ap.setCanPrint(true);
					  }else{
						  ap.setCanPrint(false);
					  }
					  
					  if(C2.isSelected()){
						  ap.setCanExtractContent(true);
					  }else{
						  ap.setCanExtractContent(false);
					  }
				  
					  
					  if(C4.isSelected()){
						  ap.setCanPrintDegraded(true);
					  }else{
						  ap.setCanPrintDegraded(false);
					  }
					  
					  if(C7.isSelected()){
						  ap.setCanExtractForAccessibility(true);
					  }else{
						  ap.setCanExtractForAccessibility(false);
					  }
					  
					  
					  if(C8.isSelected()){
						  ap.setCanModify(true);
					  }else{
						  ap.setCanModify(false);
					  }
					  
					  if(C6.isSelected()){
						  ap.setCanFillInForm(true);
					  }else{
						  ap.setCanFillInForm(false);
					  }
					  
					  if(C3.isSelected()){
						  ap.setCanAssembleDocument(true);
					  }else{
						  ap.setCanAssembleDocument(false);
					  }
					  
					  if(C5.isSelected()){
						  ap.setCanModifyAnnotations(true);
					  }else{
						  ap.setCanModifyAnnotations(false);
					  }
						
				      // A new policy with the same passwords and key length is built for the
				      // reopened document.
				      StandardProtectionPolicy spp = new StandardProtectionPolicy(Ownerpass, userpass, ap);
					
					  String encryptionLevel = (String) comboBox.getSelectedItem();
					  
						if(encryptionLevel == "40 Bit encryption"){
							spp.setEncryptionKeyLength(40);
						}
						if(encryptionLevel == "128 Bit RC4 encryption"){
							spp.setEncryptionKeyLength(128);
						}
						if(encryptionLevel == "128 Bit AES encryption"){
							spp.setEncryptionKeyLength(128);
							spp.setPreferAES(true);
						}
							
						if(encryptionLevel == "256 Bit RC4 encryption"){
							spp.setEncryptionKeyLength(256);
						}
							
						if(encryptionLevel == "256 Bit AES encryption"){
							spp.setEncryptionKeyLength(256);
						}
					
					
				     spp.setPermissions(ap);
					
					
				    documentwater.protect(spp);
			    	// Writes over the file saved by the first pass, at the same path.
			    	documentwater.save(file.getAbsolutePath() + File.separator + savefile + ".pdf");
			    	
				
					
				} catch (Exception ep) {
					// A failure in the demo pass is only logged, and the method still goes on to
					// show the result card.
					logger.warning(ep.getMessage());
				} finally {
					// The temp overlay file is deleted and the stream and document closed whether
					// or not the demo pass succeeded.
					if (outfile != null) {
						outfile.delete();
					}
					if (res != null)
						res.close();
					if (documentwater != null)
						documentwater.close();
				}
			}

			System.out.println("unlocked");
			// Reached only when no exception escaped, so the result card appears only after the
			// main save worked.
			CardLayout card = (CardLayout) Cardpanel.getLayout();
			card.show(Cardpanel, "panel_4");
		} catch (Exception e) {
				// Restores every control the method disabled, including the output name that the
				// Protect button froze, so the user can change settings and press Protect again.
				logger.warning(e.getMessage());
				waitgif.setVisible(false);
				lblWait.setVisible(false);
				btnPathToSave.setEnabled(true);
				btnProtect.setEnabled(true);
				btnBack_1.setEnabled(true);
				txtOutputName.setEditable(true);
				JOptionPane.showMessageDialog(Remover_FrameProtect.this, " PDF could not be saved: " + e.getMessage() + " ",
						Title, JOptionPane.PLAIN_MESSAGE,
						new ImageIcon(Remover_FrameProtect.class.getResource("/information-2.png")));
		}
	}

	/**
	 * Returns the logger named after Title, with a file handler writing Title plus ".log" into the
	 * Documents folder under the user's home. If that file cannot be opened, the error goes to the
	 * logger's other handlers and no file handler is added. Logger.getLogger returns one instance
	 * per name, so a frame built later reuses the handler that the first one added.
	 */
	public Logger logFile() {
		// Logger.getLogger returns one shared logger per name, here Title followed by ".log".
		Logger logger = Logger.getLogger(Title + ".log");
		FileHandler fh;
		// A logger that already has a handler is returned as is, so a rebuilt frame does not add a
		// second file handler that would write each record twice.
		if (logger.getHandlers().length > 0) {
			return logger;
		}

		try {

			// The FileHandler constructor fails when the Documents folder is missing or not
			// writable; the catch blocks below then report through the logger without a file.
			fh = new FileHandler(System.getProperty("user.home") + File.separator + "Documents" + File.separator
					+ Title + ".log");
			logger.addHandler(fh);
			// SimpleFormatter gives readable text lines instead of the XML that FileHandler uses
			// by default.
			fh.setFormatter(new SimpleFormatter());
		} catch (SecurityException e) {
			logger.severe(e.getMessage());
		} catch (IOException e) {
			logger.severe(e.getMessage());
		}
		return logger;
	}

	/**
	 * Formats as day-month-year followed by the time on the 24-hour clock.
	 */
	static String getProperDate(Calendar cal) {
		// The time is shown in the JVM's default time zone, whatever zone the Calendar carries;
		// hour 21, minute 5 and second 3 show as 21:05:03.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		return dateFormat.format(cal.getTime());
	}
}
