/*
 * Builds a login-screen frame listing news items as link buttons. The constructor starts a pool
 * task that calls fetchNewsFeed and posts the widget building to the application thread.
 * fetchNewsFeed downloads from the first source that answers, parses the XML and returns its item
 * elements, or null on any failure. If there are no items, or the frame has no GUI, the frame
 * stays empty with a blank title.
 */
package com.dortarix.switch_.ui.final_.screens.widgets.changelog;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.switch_.display.ThreadManager;
import com.dortarix.switch_.final_.ui.widgets.TabbedPanel;
import com.dortarix.switch_.u.final_.battle.LoginScreen;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.utils.TintAnimator;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ChangelogFrame extends ResizableFrame {

	private static final Logger LOG = LoggerFactory.getLogger(ChangelogFrame.class);

	final DialogLayout content;
	final LoginScreen screen;

	@SuppressWarnings("unused")
	private final TabbedPanel tabs;

	public ChangelogFrame(LoginScreen loginScreen) {
		screen = loginScreen;
		// The tint animator starts fully opaque white. The title is set to an empty string at the
		// end of the constructor and replaced only once items load.
		setTintAnimator(new TintAnimator(this, new Color((byte) 255, (byte) 255, (byte) 255, (byte) 255)));
		setTheme("changelog-frame");
		setResizableAxis(ResizableAxis.NONE);

		tabs = new TabbedPanel();
		tabs.initialize();
		tabs.setTheme("tabbedpane");

		content = new DialogLayout();
		add(content);

		// fetch the news feed in the background, then fill the frame on the render thread
		ThreadManager.getInstance().runInPool(new Runnable() {
			@Override
			public void run()
			{
				try
				{
					// This part runs on a pool thread. Widget changes go through
					// Gdx.app.postRunnable so that they run on the application thread.
					final NodeList list = fetchNewsFeed();

					if ((list != null)
						&& (list.getLength() > 0)
						&& (getGUI() != null))
					{
						Gdx.app.postRunnable(
								new Runnable() {
								@Override
								public void run() {
									setTitle(Messages.get(1004));
									DialogLayout.Group horizontalGroup = content.createParallelGroup();
									DialogLayout.Group verticalGroup = content.createSequentialGroup();

									// Nodes that are not elements are skipped. An item without a
									// link or title element makes item(0) return null, so
									// getTextContent throws; the catch then moves on without
									// adding a button for that item.
									for (int i = 0; i < list.getLength(); i++) {
										 Node nNode = list.item(i);

										 if (nNode.getNodeType() == Node.ELEMENT_NODE) {
											 @SuppressWarnings("null")
											 Button b = new Button();
											 try {
												 Element eElement = (Element) nNode;

												 final String link = eElement.getElementsByTagName("link").item(0).getTextContent();
												 String title = eElement.getElementsByTagName("title").item(0).getTextContent();
												 // For example, a 60-character title is shown as its
												 // first 50 characters plus " ... ", and the full
												 // title appears as a tooltip with no delay.
												 if (title.length() > 50) {
													 title = title.substring(0, 50) + " ... ";
													 b.setTooltipContent(eElement.getElementsByTagName("title").item(0).getTextContent());
													 b.setTooltipDelay(0);
												 }
												 b.setText(title);
												 b.addCallback(new Runnable() {

													@Override
													public void run() {
														Gdx.net.openURI(link);

													}
												});
											 } catch (Exception e) {
												 continue;
											 }
											 horizontalGroup.addWidget(b);
											 verticalGroup.addWidget(b);
										 }
								}

									// A parallel horizontal group and a sequential vertical group
									// stack the buttons in one column.
									content.setHorizontalGroup(horizontalGroup);
									content.setVerticalGroup(verticalGroup);
									adjustSize();
									// The screen is laid out again so that the resized frame is
									// placed correctly.
									screen.invalidateLayout();
									screen.validateLayout();
								}
							});
					}
				} catch ( Exception e ) {
					LOG.error("", e);
				}
			}
		});
		setTitle("");
	}

	private static NodeList fetchNewsFeed() {
		NodeList result = null;

		try {
			String feeds[] = {
				"https://dl.newsfeed.example/feeds/news_feed.txt", //$NON-NLS-1$
				"https://files.newsfeed.example/feeds/news_feed.txt", //$NON-NLS-1$
			};
			byte[] data = null;

			// Sources are tried in order, and the loop stops at the first full read. A failure on
			// one source moves on to the next.
			for(int i = 0; i < feeds.length; i++){
				String feed = feeds[i];
				try{
					InputStream inStream = BufferUtils2.openUrl(feed);
					data = BufferUtils2.readAll(inStream);
					inStream.close();
					break;
				}catch(Exception e){
					continue;
				}
			}

			// This exception is caught by the outer handler, which logs a warning and returns
			// null.
			if(data == null)
				throw new RuntimeException();

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder;

			try {
				// Turns off external general entities and rejects DOCTYPE declarations. If the
				// parser does not support a feature, the exception is ignored and parsing goes
				// ahead with the default settings.
				dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				//ignore
			}

			dBuilder = dbFactory.newDocumentBuilder();

			// The bytes are decoded with the platform's default charset.
			String sData = new String(data);
			// getElementsByTagName matches item elements at any depth in the document.
			result = dBuilder.parse(new InputSource(new StringReader(sData))).getElementsByTagName("item");
		} catch (Exception e) {
			LOG.warn("Unable to load news feed", e);
		}
		return result;
	}

	@Override
	protected void layout() {
		// The frame is resized to its content before each layout pass, so it tracks the number of
		// news buttons.
		adjustSize();
		super.layout();
	}
}
