/*
 * Builds a fixed-layout dialog showing the owner frame's Title, a version line with fixed text and
 * an edition line made from the version argument. It closes itself when its image-only OK button
 * is pressed.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About dialog opened by the frame's info button. It shows the program's name, its version and
 * the edition it was given (Demo or Full).
 */
public class AboutDialogProtect extends JDialog {

	/**
	 * Package-visible so that tests can read the edition text, for example "Edition: Demo" when
	 * the argument is "Demo".
	 */
	JLabel lblEdition;
	/**
	 * Package-visible so that tests can click it directly.
	 */
	JButton btnOk;

	public AboutDialogProtect(Remover_FrameProtect owner, boolean modal, String version) {
		super(owner, modal);
		setTitle(owner.Title);
		setResizable(false);
		setBounds(100, 100, 320, 200);
		JPanel contentPane = new JPanel();
		contentPane.setBackground(Color.WHITE);
		contentPane.setLayout(null);
		setContentPane(contentPane);

		JLabel lblName = new JLabel(owner.Title);
		lblName.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblName.setBounds(20, 15, 280, 20);
		contentPane.add(lblName);

		// Only the edition line comes from the constructor argument; this line stays the same
		// whatever is passed.
		JLabel lblVersion = new JLabel("Version: V19.0");
		lblVersion.setBounds(20, 45, 280, 16);
		contentPane.add(lblVersion);

		lblEdition = new JLabel("Edition: " + version);
		lblEdition.setBounds(20, 70, 280, 16);
		contentPane.add(lblEdition);

		btnOk = new JButton("");
		// The icon is loaded from the classpath root, so ok-btn.png must be bundled with the
		// classes.
		btnOk.setIcon(new ImageIcon(AboutDialogProtect.class.getResource("/ok-btn.png")));
		btnOk.setFocusPainted(false);
		btnOk.setContentAreaFilled(false);
		btnOk.setBorderPainted(false);
		btnOk.setBounds(110, 110, 98, 32);
		btnOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// dispose() releases the dialog, so a later About opens a new instance rather than
				// reusing this one.
				dispose();
			}
		});
		contentPane.add(btnOk);
	}
}
