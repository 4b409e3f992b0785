import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.Assert;

/** Helpers shared by the tests: the frame as main builds it, its parts, sample PDFs, dialogs. */
class TestSupport {

	/** Builds the frame on the event thread, as main does: always in demo mode. */
	static Remover_FrameProtect demoFrame() throws Exception {
		final AtomicReference<Remover_FrameProtect> frame = new AtomicReference<Remover_FrameProtect>();
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				frame.set(new Remover_FrameProtect(true));
			}
		});
		return frame.get();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/** The button that shows the named icon file, anywhere below the container. */
	static AbstractButton button(Container container, String icon) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && ((AbstractButton) c).getIcon() instanceof ImageIcon
					&& ((ImageIcon) ((AbstractButton) c).getIcon()).getDescription().endsWith("/" + icon)) {
				return (AbstractButton) c;
			}
			if (c instanceof Container) {
				AbstractButton found = button((Container) c, icon);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The index of the card shown: 0 file, 1 description, 2 security, 3 output, 4 result. */
	static int card(Remover_FrameProtect frame) {
		Component[] cards = frame.Cardpanel.getComponents();
		for (int i = 0; i < cards.length; i++) {
			if (cards[i].isVisible()) {
				return i;
			}
		}
		return -1;
	}

	static <T extends Component> T find(Container container, Class<T> type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Writes a PDF of the given page sizes, with a user password unless it is null. */
	static File pdf(File file, String userPassword, Calendar created, PDRectangle... pages) throws Exception {
		PDDocument doc = new PDDocument();
		try {
			for (PDRectangle size : pages) {
				doc.addPage(new PDPage(size));
			}
			doc.getDocumentInformation().setTitle("Sample title");
			doc.getDocumentInformation().setCreationDate(created);
			if (userPassword != null) {
				doc.protect(new StandardProtectionPolicy("sample-owner", userPassword, new AccessPermission()));
			}
			doc.save(file);
		} finally {
			doc.close();
		}
		return file;
	}

	/**
	 * Checks that the saved file opens neither without a password nor as anything but owner with
	 * "owner", and returns it opened with the user password "user".
	 */
	static PDDocument openProtected(File saved) throws Exception {
		try {
			PDDocument.load(saved).close();
			Assert.fail("opened without the user password");
		} catch (InvalidPasswordException expected) {
		}
		PDDocument owner = PDDocument.load(saved, "owner");
		Assert.assertTrue(owner.getCurrentAccessPermission().isOwnerPermission());
		owner.close();
		return PDDocument.load(saved, "user");
	}

	static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 600 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		return condition.call();
	}

	/**
	 * Answers the modal dialogs that a test opens, one answer each, in order, from a background
	 * thread: a File is chosen in a file chooser; a char[] is typed into a password prompt, which is
	 * then confirmed with OK; any other answer becomes the option pane's value ("OK", "Cancel", or
	 * 0 for Yes). The messages of the option panes are kept in order.
	 */
	static class Dialogs extends Thread {
		final LinkedList<Object> answers;
		final List<Object> messages = new ArrayList<Object>();
		private final List<Window> answered = new ArrayList<Window>();

		Dialogs(Object... answers) {
			this.answers = new LinkedList<Object>(Arrays.asList(answers));
			setDaemon(true);
			start();
		}

		@Override
		public void run() {
			try {
				while (!answers.isEmpty()) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing() && !answers.isEmpty() && !answered.contains(w)) {
							answered.add(w);
							answer((JDialog) w);
						}
					}
					Thread.sleep(50);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		private void answer(final JDialog dialog) throws Exception {
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					JFileChooser chooser = find(dialog, JFileChooser.class);
					JOptionPane pane = find(dialog, JOptionPane.class);
					if (chooser != null) {
						chooser.setSelectedFile((File) answers.poll());
						chooser.approveSelection();
					} else if (pane != null) {
						Object answer = answers.poll();
						messages.add(pane.getMessage());
						if (answer instanceof char[]) {
							find(pane, JPasswordField.class).setText(new String((char[]) answer));
							answer = "OK";
						}
						pane.setValue(answer);
					}
				}
			});
		}

		/** Waits until every answer has been given. */
		Dialogs done() throws Exception {
			join(10000);
			return this;
		}
	}
}
