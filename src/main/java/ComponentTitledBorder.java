import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Border that draws another border around a container and paints a component, such as a
 * checkbox, as its title at the top-left of the top edge. The component is in no container of
 * its own, so mouse presses, releases and clicks on the title area of the container are passed
 * on to it.
 */
public class ComponentTitledBorder implements Border {

	private static final int OFFSET = 5;
	private Component comp;
	private JComponent container;
	private Border border;

	public ComponentTitledBorder(Component comp, JComponent container, Border border) {
		this.comp = comp;
		this.container = container;
		this.border = border;
		container.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				dispatch(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				dispatch(e);
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				dispatch(e);
			}
		});
	}

	/**
	 * The area of the title component, in the container's coordinates.
	 */
	private Rectangle titleBounds() {
		Dimension size = comp.getPreferredSize();
		return new Rectangle(OFFSET, 0, size.width, size.height);
	}

	private void dispatch(MouseEvent e) {
		Rectangle rect = titleBounds();
		if (rect.contains(e.getPoint())) {
			comp.setBounds(rect);
			comp.dispatchEvent(new MouseEvent(comp, e.getID(), e.getWhen(), e.getModifiers(), e.getX() - rect.x,
					e.getY() - rect.y, e.getClickCount(), e.isPopupTrigger(), e.getButton()));
			container.repaint(rect);
		}
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// The given border runs through the middle of the title component.
		int shift = (getBorderInsets(c).top - border.getBorderInsets(c).top) / 2;
		border.paintBorder(c, g, x, y + shift, width, height - shift);
		Rectangle rect = titleBounds();
		SwingUtilities.paintComponent(g, comp, (Container) c, rect.x + x, rect.y + y, rect.width, rect.height);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		Insets insets = border.getBorderInsets(c);
		insets.top = Math.max(insets.top, comp.getPreferredSize().height);
		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}
}
