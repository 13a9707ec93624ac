/*
 * Builds the in-game mail window, a tabbed frame. The first tab shows a paged inbox list, or one
 * opened mail in its place. The second tab is a compose form with recipient autocompletion,
 * optional money, item and monster attachments, and a live fee display. All server traffic goes
 * through Globals.session: choosing a page sends the page number, clicking a row sends the mail
 * id, and Send submits every form field in one call. The public refreshMailList, showMail and
 * showError redraw the list, show one mail and end a pending send; sendButton stays disabled from
 * a send until showError runs.
 */
package com.dortarix.switch_.ui.final_.gui.mail.extends_;

import com.badlogic.gdx.Gdx;
import com.dortarix.game.state.result.MailResult;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.game.pokemon.info.entries.TextRecord;
import com.dortarix.ax.try_.av.package_.data.Slot;
import com.dortarix.ax.try_.guild.static_.GuildMember;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.ui.panels.MenuBuilder;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.bX.bM.slot.MonsterSlot;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.final_.ui.widgets.NumberAdjuster;
import com.dortarix.ui.menu.MenuPopupManager;
import com.dortarix.switch_.u.final_.breeding.BreedingSlot;
import com.dortarix.switch_.u.final_.appearance.Pager;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.appearance.ManagedWidget;
import com.dortarix.switch_.u.final_.battle.GameScreen;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TabbedPane;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.AutoCompletionDataSource;
import de.matthiasmann.twl.model.AutoCompletionResult;
import de.matthiasmann.twl.model.SimpleAutoCompletionResult;
import de.matthiasmann.twl.model.SimpleChangableListModel;
import de.matthiasmann.twl.model.SimpleIntegerModel;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class ComposeMailWindow extends ManagedWidget implements FocusMarker
{
	public EditField recipientsField;
	public EditField ccField;
	public int pageIndex = 0;
	EditField subjectField;
	public short mailType;
	/**
	 * deleteButton, replyButton, previewField, addressField, titleLabel, extraItemList,
	 * selectionHandler, sendButtonAlt and cancelButton are created anew by each showMail call and
	 * stay null until the first one.
	 */
	public Button deleteButton;
	public Button replyButton;
	public EditField previewField;
	public EditField addressField;
	public Label titleLabel;
	private DialogLayout composeLayout;
	public DialogLayout inboxLayout;
	/**
	 * Headers of the current page. When null, refreshMailList shows a single entry with message
	 * text 55. When the array is empty, it shows one entry with text 1655.
	 */
	public TextRecord[] mailHeaders;
	public ItemSlot extraItemList;
	public Button sendButtonAlt;
	public Button cancelButton;
	private DialogLayout mainLayout;
	public Label headerLabel;
	EditField userField;
	EditField bodyField;
	public Pager pageSelector;
	NumberAdjuster amountSpinner;
	ItemSlot itemSelector;
	/**
	 * Disabled while a send is pending. The close callback checks it, and showError enables it
	 * again.
	 */
	Button sendButton;
	private EditField totalField;
	public ScrollPane inboxScroll;
	/**
	 * Last page passed to selectMailbox, which is also the value sent to the session.
	 */
	public short selectedMailbox = 0;
	public TabbedPane tabs;

	/**
	 * Monster slot of the mail opened by showMail; separate from monsterSlot, which belongs to the
	 * compose form.
	 */
	public MonsterSlot selectionHandler;
	MonsterSlot monsterSlot;

	/**
	 * Builds both tabs, wires every callback, then selects page 0, which sends the first page
	 * request. Without donator, the money, item and monster inputs stay disabled and show tooltip
	 * 5846 with no delay.
	 */
	public ComposeMailWindow(final MainGui gui, boolean donator)
	{
		super(Globals.isTouchInput());
		setTheme("mail-window");
		setTitle(Messages.get(5827));
		setResizableAxis(ResizableFrame.ResizableAxis.NONE);
		// If a send is pending (sendButton disabled), this callback does not call session.onClose
		// and does not hide the friends panel.
		addCloseCallback(new Runnable()
		{
			@Override
			public final void run()
			{
				if (sendButton == null || sendButton.isEnabled())
				{
					Globals.session.onClose();
					gui.toggleFriendsPanel(false, false);
				}
			}
		});

		tabs = new TabbedPane();
		tabs.setScrollTabs(false);

		mainLayout = new DialogLayout();
		// The tabs sit after a 10-pixel leading gap; the vertical group holds only the tabs.
		mainLayout.setHorizontalGroup(mainLayout.createParallelGroup().addGroups(mainLayout.createSequentialGroup().addGap(10).addWidgets(tabs)));
		mainLayout.setVerticalGroup(mainLayout.createSequentialGroup().addGroups(mainLayout.createParallelGroup(tabs)));

		inboxLayout = new DialogLayout();
		inboxScroll = new ScrollPane();
		inboxScroll.setTheme("mail-inner");
		if (Globals.isTouchInput()) inboxScroll.setFixed(ScrollPane.Fixed.VERTICAL);

		headerLabel = new Label();
		// Every page chosen in the pager goes through selectMailbox, so the page number is what
		// gets sent to the session.
		pageSelector = new Pager(10, 8)
		{
			@Override
			public final void goToPage(int page)
			{
				selectMailbox((short)page);
			}
		};

		// Builds the list layout once up front; Back and the compose-tab callback rebuild it the
		// same way later.
		layoutInbox();

		composeLayout = new DialogLayout();

		ScrollPane scroll = new ScrollPane();
		scroll.setTheme("write-mail");

		Label usernameLabelTo = new Label(Messages.get(5828));
		usernameLabelTo.setTheme("label-title-small");

		userField = new EditField();
		// Matches the 2 to 16 character range that the send callback checks.
		userField.setMaxTextLength(16);

		final SimpleChangableListModel recipients = new SimpleChangableListModel();

		// Suggestions come from the friends list first, then guild members not already listed, so each
		// name appears only once.
		for (Slot slot : Globals.session.getReturnState()) recipients.addElement(slot.bundle.text);

		// When there is no roster, only the names from the friends list are offered.
		if (Globals.session.getRoster() != null)
		{
			GuildMember[] guild = Globals.session.getRoster().snapshot();

			for (int i = 0, n = guild.length; i < n; i++)
			{
				if (recipients.findElement(guild[i].bundle.text) < 0)
					recipients.addElement(guild[i].bundle.text);
			}
		}

		// Only the text before the cursor is matched as a prefix. For "Al|ex", "Al" is matched
		// against each name. Returning null means there are no suggestions.
		userField.setAutoCompletion(new AutoCompletionDataSource()
		{
			@Override
			public final AutoCompletionResult collectSuggestions(String text, int cursorPosition, AutoCompletionResult oldResult)
			{
				String beforeCursor = text.substring(0, cursorPosition);
				ArrayList matches = new ArrayList();

				for (int i = 0, n = recipients.getNumEntries(); i < n; i++)
				{
					if (recipients.matchPrefix(i, beforeCursor))
					{
						matches.add(recipients.getEntry(i));
					}
				}

				return matches.isEmpty() ? null : new SimpleAutoCompletionResult(beforeCursor, 0, matches);
			}
		});

		Label subjectLabel = new Label(Messages.get(5829));
		subjectLabel.setTheme("label-title-small");

		subjectField = new EditField();
		// The 40-character limit here and the 2000-character body limit below mirror the checks in
		// the send callback.
		subjectField.setMaxTextLength(40);

		Label textLabel = new Label(Messages.get(5830));
		textLabel.setTheme("label-title-small");

		bodyField = new EditField();
		bodyField.setMaxTextLength(2000);
		bodyField.setMultiLine(true);

		ScrollPane bodyScroll = new ScrollPane(bodyField);

		Label moneyLabel = new Label(Messages.get(5831));
		moneyLabel.setTheme("label-title-small");

		// The amount ranges from 0 to Integer.MAX_VALUE. Every change recomputes the fee shown in
		// totalField.
		SimpleIntegerModel model = new SimpleIntegerModel(0, Integer.MAX_VALUE, 0);
		amountSpinner = new NumberAdjuster(model);
		model.addCallback(new Runnable()
		{
			@Override
			public final void run()
			{
				updateTotal();
			}
		});

		amountSpinner.setDisplayPrefix("$");
		amountSpinner.setEnabled(donator);

		Label labelSlot = new Label(Messages.get(5832));
		labelSlot.setTheme("label-title-small");

		itemSelector = new ItemSlot();
		itemSelector.clickAction = new Runnable()
		{
			@Override
			public final void run()
			{
				MenuPopupManager.openMenu(MenuBuilder.createTargetItemMenu(itemSelector, MenuBuilder.privateItemFilter, itemSelector.getStackCount() > 0), itemSelector);
			}
		};
		itemSelector.addCallback(new Runnable()
		{
			@Override
			public final void run()
			{
				updateTotal();
			}
		});
		itemSelector.setEnabled(donator);

		Label labelMonsterSlot = new Label(Messages.get(5833));
		labelMonsterSlot.setTheme("label-title-small");

		// A BreedingSlot is used as the compose form's monster slot. Its changes also refresh the
		// fee.
		monsterSlot = new BreedingSlot((short)0);
		monsterSlot.enabled = true;
		monsterSlot.highlighted = true;
		monsterSlot.onClick = new Runnable()
		{
			@Override
			public final void run()
			{
				MenuPopupManager.openMenu(MenuBuilder.createPartyMenu(monsterSlot), monsterSlot);
			}
		};
		monsterSlot.addCallback(new Runnable()
		{
			@Override
			public final void run()
			{
				updateTotal();
			}
		});
		monsterSlot.setEnabled(donator);

		if (!donator)
		{
			amountSpinner.setTooltipContent(Messages.get(5846));
			itemSelector.setTooltipContent(Messages.get(5846));
			monsterSlot.setTooltipContent(Messages.get(5846));
			amountSpinner.setTooltipDelay(0);
			itemSelector.setTooltipDelay(0);
			monsterSlot.setTooltipDelay(0);
		}

		sendButton = new Button(Messages.get(5834));
		sendButton.setAlignment(Alignment.CENTER);
		sendButton.addCallback(new Runnable()
		{
			@Override
			public final void run()
			{
				// Checks run in this order. A recipient of 2 to 16 characters is required, else
				// USER_NOT_FOUND. An empty subject becomes "(No Subject)". A subject over 40
				// characters gives SUBJECT_LENGTH. The body must be 1 to 2000 characters, else
				// BODY_LENGTH. Example: recipient "Al" with an empty subject and body ends in
				// BODY_LENGTH, yet the subject field now reads "(No Subject)".
				if (userField.getTextLength() >= 2 && userField.getTextLength() <= 16)
				{
					if (subjectField.getTextLength() <= 0)
					{
						subjectField.setText("(No Subject)");
					}

					if (subjectField.getTextLength() > 40)
					{
						showError(MailResult.SUBJECT_LENGTH);
					}
					else if (bodyField.getTextLength() > 0 && bodyField.getTextLength() <= 2000)
					{
						// Disabled before sending, so the button cannot fire again until showError
						// enables it.
						sendButton.setEnabled(false);

						// With no stack selected, the item id and count stay 0. Otherwise the id
						// comes from getMaxStack and the count is cast to byte.
						int id = 0; byte stack = 0;
						if (itemSelector.getStackCount() > 0)
						{
							id = itemSelector.getMaxStack(); stack = (byte)itemSelector.getStackCount();
						}

						// A monster id of 0 means no monster is attached.
						int monsterId = monsterSlot.getMonster() != null ? monsterSlot.getMonster().index : 0;
						Globals.session.sendMultiField(userField.getText(), subjectField.getText(), bodyField.getText(), amountSpinner.getValue(), id, stack, monsterId);
					}
					else
					{
						showError(MailResult.BODY_LENGTH);
					}
				}
				else
				{
					showError(MailResult.USER_NOT_FOUND);
				}
			}
		});

		// Clearing asks for confirmation only when enough text would be lost (see clearForm).
		Button clearForm = new Button(Messages.get(5841));
		clearForm.setAlignment(Alignment.CENTER);
		clearForm.addCallback(new Runnable()
		{
			@Override
			public final void run()
			{
				clearForm(true);
			}
		});

		Label autoTotal = new Label(Messages.get(5840));
		autoTotal.setTheme("label-title-small");

		// Display only: disabled, and written solely by updateTotal.
		totalField = new EditField();
		totalField.setEnabled(false);
		// Called once here so the fee shows before any input changes.
		updateTotal();

		DialogLayout layout = new DialogLayout();
		// Each row pairs a label with its input. The last row places clearForm on the left and
		// sendButton on the right, with a flexible gap between them.
		layout.setHorizontalGroup(layout.createParallelGroup(layout.createSequentialGroup(usernameLabelTo, userField), layout.createSequentialGroup(subjectLabel, subjectField), layout.createSequentialGroup(textLabel, bodyScroll), layout.createSequentialGroup(moneyLabel, amountSpinner), layout.createSequentialGroup(labelSlot, itemSelector), layout.createSequentialGroup(labelMonsterSlot, monsterSlot), layout.createSequentialGroup(autoTotal, totalField), layout.createSequentialGroup(clearForm).addGap().addWidget(sendButton)));
		layout.setVerticalGroup(layout.createSequentialGroup(layout.createParallelGroup(usernameLabelTo, userField), layout.createParallelGroup(subjectLabel, subjectField), layout.createParallelGroup(textLabel, bodyScroll), layout.createParallelGroup(moneyLabel, amountSpinner), layout.createParallelGroup(labelSlot, itemSelector), layout.createParallelGroup(labelMonsterSlot, monsterSlot), layout.createParallelGroup(autoTotal, totalField), layout.createParallelGroup(clearForm, sendButton)));

		scroll.setContent(layout);

		composeLayout.setHorizontalGroup(composeLayout.createParallelGroup().addGroups(composeLayout.createSequentialGroup(scroll)));
		// The 30-unit top gap is left out on touch input.
		composeLayout.setVerticalGroup(composeLayout.createSequentialGroup().addGap(Globals.isTouchInput() ? 0 : 30).addGroups(composeLayout.createParallelGroup().addWidget(scroll)));

		// mailHeaders is still null here, so the posted rebuild shows the loading entry.
		refreshMailList();

		tabs.addTab(Messages.get(5835), inboxLayout);

		// Each time this tab's callback fires, the inbox tab goes back to the list layout,
		// replacing any opened mail.
		tabs.addTab(Messages.get(5834), composeLayout).addCallback(new Runnable()
		{
			@Override
			public final void run()
			{
				layoutInbox();
			}
		});

		add(mainLayout);

		selectMailbox((short)0);
	}

	/**
	 * Example: a $5 amount alone gives num 1000, shown as "$1,000" in a locale that groups with
	 * commas. With nothing attached, it shows "$100".
	 */
	private void updateTotal()
	{
		// Sending costs more when money, an item or a monster is attached
		int num = 100;
		if (itemSelector.getStackCount() > 0 || monsterSlot.getMonster() != null || amountSpinner.getValue() > 0) num = 1000;
		totalField.setText("$" + NumberFormat.getInstance().format(num));
	}

	/**
	 * Restores the list view in the inbox tab: the header, the scrolling list and the pager
	 * centred between flexible gaps. Without touch input, the window then resizes to fit.
	 */
	private void layoutInbox()
	{
		invalidateLayout();
		// Children are removed first, so the widgets that showMail placed do not remain in the
		// layout.
		inboxLayout.removeAllChildren();
		inboxLayout.invalidateLayout();
		inboxLayout.setHorizontalGroup(inboxLayout.createSequentialGroup().addGroups(inboxLayout.createParallelGroup().addGroups(inboxLayout.createSequentialGroup(headerLabel), inboxLayout.createSequentialGroup(inboxScroll), inboxLayout.createSequentialGroup().addGap().addWidget(pageSelector).addGap())).addGap());
		inboxLayout.setVerticalGroup(inboxLayout.createSequentialGroup().addGroups(inboxLayout.createParallelGroup(headerLabel), inboxLayout.createParallelGroup(inboxScroll), inboxLayout.createParallelGroup(pageSelector)));
		if (!Globals.isTouchInput()) adjustSize();
	}

	/**
	 * Stores the page, sends it to the session and updates the pager with the session's current
	 * mailCount. It then nulls mailHeaders and redraws, so the list shows its loading entry until
	 * mailHeaders is set and refreshMailList runs again.
	 */
	private void selectMailbox(short type)
	{
		selectedMailbox = type;
		Globals.session.sendShortValue(type);

		pageSelector.updatePager(type, Globals.session.mailCount);

		mailHeaders = null; refreshMailList();
	}

	/**
	 * Only sends the mail id to the session; nothing is displayed here.
	 */
	public static void openMail(TextRecord mail)
	{
		Globals.session.sendCount(mail.id);
	}

	/**
	 * Shows one opened mail in place of the inbox list: sender, subject and text, the attached
	 * item and monster, and the buttons that act on it. Each action sends its code unchanged with
	 * the mail's id; the back button shows the list again.
	 */
	public final void showMail(final TextRecord mail)
	{
		// These widgets replace the ones from any earlier call, because the fields are reassigned
		// each time.
		addressField = new EditField();
		addressField.setText(mail.getLabel());
		addressField.setReadOnly(true);
		titleLabel = new Label(mail.getDescription());
		previewField = new EditField();
		previewField.setMultiLine(true);
		previewField.setText(mail.tag);
		previewField.setReadOnly(true);

		deleteButton = new Button("Delete");
		deleteButton.addCallback(new Runnable()
		{
			@Override
			public final void run()
			{
				Globals.session.sendIntByte(mail.id, (byte) 2);
			}
		});

		extraItemList = new ItemSlot();
		// Hidden when the mail has no graphic; setItem then is not called.
		extraItemList.setVisible(mail.graphic != null);
		if (mail.graphic != null) extraItemList.setItem(mail.graphic.width, mail.graphic.length, (byte) 0);
		extraItemList.clickAction = new Runnable()
		{
			@Override
			public final void run()
			{
				Globals.session.sendIntByte(mail.id, (byte) 4);
			}
		};

		selectionHandler = new BreedingSlot((short)0);
		// Hidden when the mail has no trigger; the slot then stays empty.
		selectionHandler.setVisible(mail.trigger != null);
		if (mail.trigger != null) selectionHandler.updateSlot(new PartyPokemon(mail.trigger));
		selectionHandler.onClick = new Runnable()
		{
			@Override
			public final void run()
			{
				Globals.session.sendIntByte(mail.id, (byte) 8);
			}
		};

		sendButtonAlt = new Button("Claim");
		// Shown only when state is non-null, so the claim callback reads mail.state only for mails
		// that have one.
		sendButtonAlt.setVisible(mail.state != null);
		sendButtonAlt.addCallback(new Runnable()
		{
			@Override
			public final void run()
			{
				switch (mail.state.category)
				{
				case 0:
				case 3:
					// Only one prompt dialog may be open at a time. The old dialog is both
					// detached from MainGui and destroyed before the new one is added.
					if (WidgetHelper.hasChildOfType(MainGui.getInstance(), com.dortarix.switch_.ui.final_.gui.mail.extends_.ConfirmWidget.class))
					{
						Widget widget = WidgetHelper.findChildOfType(MainGui.getInstance(), com.dortarix.switch_.ui.final_.gui.mail.extends_.ConfirmWidget.class);
						MainGui.getInstance().removeChild(widget);
						widget.destroy();
					}
					// This ConfirmWidget is the class in this package, not the imported appearance
					// ConfirmWidget that clearForm uses.
					MainGui.getInstance().add(new com.dortarix.switch_.ui.final_.gui.mail.extends_.ConfirmWidget(mail, ComposeMailWindow.this));
					break;
				default:
					Globals.session.sendIntByte(mail.id, (byte) 16);
					break;
				}
			}
		});

		replyButton = new Button("Reply");
		replyButton.addCallback(new Runnable()
		{
			@Override
			public final void run()
			{
				// Tab 1 is the compose tab, the second tab added in the constructor.
				tabs.setActiveTab(tabs.getTab(1));
				userField.setAutoCompletionOnSetText(false);
				userField.setText(mail.label);
				subjectField.setText(Messages.get(5845) + " " + mail.description);
				FocusManager.tryRequestFocus(bodyField);
			}
		});

		cancelButton = new Button("Back");
		cancelButton.addCallback(new Runnable()
		{
			@Override
			public final void run()
			{
				layoutInbox();
			}
		});

		ScrollPane bodyScroll = new ScrollPane(previewField);
		// Unlike layoutInbox, this does not call adjustSize. The preview's minimum height comes
		// from layout().
		invalidateLayout();
		inboxLayout.removeAllChildren();
		inboxLayout.setHorizontalGroup(inboxLayout.createParallelGroup(addressField, titleLabel, bodyScroll).addGroup(inboxLayout.createSequentialGroup(extraItemList, selectionHandler)).addGroup(inboxLayout.createSequentialGroup(cancelButton).addGap().addWidgets(sendButtonAlt, deleteButton, replyButton)));
		inboxLayout.setVerticalGroup(inboxLayout.createSequentialGroup(addressField, titleLabel, bodyScroll).addGroup(inboxLayout.createParallelGroup(extraItemList, selectionHandler)).addGroup(inboxLayout.createParallelGroup(cancelButton, sendButtonAlt, deleteButton, replyButton)));
	}

	/**
	 * With confirm true, and a body over 10 characters or a subject over 5, the reset is handed to
	 * a ConfirmWidget with text 5816 instead of running at once. Example: a 3-character subject
	 * with an empty body clears at once. The recipient, amount, item and monster are reset as
	 * well.
	 */
	private void clearForm(boolean confirm)
	{
		if (confirm && (bodyField.getTextLength() > 10 || subjectField.getTextLength() > 5))
		{
			GameScreen.getInstance().showDialog(new ConfirmWidget(Messages.get(5816), new Runnable()
			{
				@Override
				public final void run()
				{
					userField.setText("");
					subjectField.setText("");
					bodyField.setText("");
					amountSpinner.setValue(0);
					itemSelector.selectItem(null);
					monsterSlot.updateSlot(null);
				}
			}, ComposeMailWindow.this));
		}
		else
		{
			userField.setText("");
			subjectField.setText("");
			bodyField.setText("");
			amountSpinner.setValue(0);
			itemSelector.selectItem(null);
			monsterSlot.updateSlot(null);
		}
	}

	/**
	 * Runs the rebuild later on the libGDX render thread via postRunnable, so mailHeaders is read
	 * at that later time, not at the moment of the call.
	 */
	public final void refreshMailList()
	{
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public final void run()
			{
				if (inboxScroll.getContent() != null)
				{
					// The old rows are dropped before the new layout replaces the content.
					inboxScroll.getContent().removeAllChildren();
				}

				Label labelMailFrom = new Label(Messages.get(5836));
				labelMailFrom.setTheme("button");

				Label labelMailTo = new Label(Messages.get(5829));

				Label labelMailDate = new Label(Messages.get(5837));

				Label labelMailPreview = new Label(Messages.get(5838));

				labelMailFrom.setTheme("label-title-small2");
				labelMailTo.setTheme("label-title-medium");
				labelMailDate.setTheme("label-title-small2");
				labelMailPreview.setTheme("label-title-smallest");

				DialogLayout scrollLayout = new DialogLayout();
				scrollLayout.setHorizontalGroup(scrollLayout.createParallelGroup());
				scrollLayout.setVerticalGroup(scrollLayout.createSequentialGroup());
				scrollLayout.getHorizontalGroup().addGroup(scrollLayout.createSequentialGroup(labelMailFrom, labelMailTo, labelMailDate, labelMailPreview));
				scrollLayout.getVerticalGroup().addGroup(scrollLayout.createParallelGroup(labelMailFrom, labelMailTo, labelMailDate, labelMailPreview));
				headerLabel.setText(Messages.format(5839, (int) Globals.session.mailCount + "", "250"));

				if (mailHeaders != null)
				{
					for (final TextRecord record : mailHeaders)
					{
						// One shared callback, so clicking the sender, subject or date of a row
						// all request the same mail.
						Runnable run = new Runnable()
						{
							@Override
							public final void run()
							{
								openMail(record);
							}
						};

						Button labelMailFromSub = new Button(record.getLabel());

						// Names over 7 characters show their first 6 plus "...", with the full
						// name in a tooltip. For example, "Alexandra" becomes "Alexan...", while a
						// 7-character name is shown whole.
						if (record.getLabel().length() > 7)
						{
							labelMailFromSub.setText(record.getLabel().substring(0, 6) + "...");
							labelMailFromSub.setTooltipContent(record.getLabel());
							labelMailFromSub.setTooltipDelay(150);
						}

						labelMailFromSub.addCallback(run);

						final Button labelMailToSub = new Button(record.getDescription());
						labelMailToSub.addCallback(run);

						// Descriptions over 12 characters keep their first 11 plus "...". For
						// example, "Weekly reward" (13 characters) becomes "Weekly rewa...".
						if (record.getDescription().length() > 12)
						{
							labelMailToSub.setText(record.getDescription().substring(0, 11) + "...");
							labelMailToSub.setTooltipContent(record.getDescription());
							labelMailToSub.setTooltipDelay(150);
						}

						final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
						final Date date = new Date();
						// count is taken as seconds and multiplied in long arithmetic into
						// milliseconds. For example, 86400 becomes 86,400,000 ms, one day after
						// the epoch, formatted in the default time zone.
						date.setTime(record.count * 1000L);

						Button labelMailDateSub = new Button(formatter.format(date));
						labelMailDateSub.addCallback(run);

						final SizedButton claim = new SizedButton();
						claim.overlay.setRegions(Skin.getInstance().arrow);
						claim.overlay.setSize(Globals.isTouchInput() ? 30 : 21, Globals.isTouchInput() ? 10 : 6);
						claim.addCallback(new Runnable()
						{
							@Override
							public final void run()
							{
								// The button disables itself before sending, so each row's claim
								// button sends the record id once.
								claim.setEnabled(false);
								Globals.session.sendItemUse(record.id);
							}
						});

						// Visible records get the label-title themes; all others get the
						// label-value themes.
						if (record.visible)
						{
							labelMailFromSub.setTheme("label-title-small2");
							labelMailToSub.setTheme("label-title-medium");
							labelMailDateSub.setTheme("label-title-small2");
							claim.setTheme("label-title-smallest");
						}
						else
						{
							labelMailFromSub.setTheme("label-value-small2");
							labelMailToSub.setTheme("label-value-medium");
							labelMailDateSub.setTheme("label-value-small2");
							claim.setTheme("label-value-smallest");
						}

						scrollLayout.getHorizontalGroup().addGroup(scrollLayout.createSequentialGroup(labelMailFromSub, labelMailToSub, labelMailDateSub, claim));
						scrollLayout.getVerticalGroup().addGroup(scrollLayout.createParallelGroup(labelMailFromSub, labelMailToSub, labelMailDateSub, claim));
					}

					if (mailHeaders.length == 0)
					{
						Button nothing = new Button(Messages.get(1655));
						nothing.setTheme("label-value-small");

						scrollLayout.getHorizontalGroup().addGroup(scrollLayout.createSequentialGroup(nothing));
						scrollLayout.getVerticalGroup().addGroup(scrollLayout.createParallelGroup(nothing));
					}
				}
				else
				{
					Button loading = new Button(Messages.get(55));
					loading.setTheme("label-value-small");

					scrollLayout.getHorizontalGroup().addGroup(scrollLayout.createSequentialGroup(loading));
					scrollLayout.getVerticalGroup().addGroup(scrollLayout.createParallelGroup(loading));
				}

				// Installing the new content last means the pane never shows a half-built list.
				inboxScroll.setContent(scrollLayout);
			}
		});
	}

	@Override
	protected final void onFadeOut()
	{
		super.onFadeOut();
		// After the base fade-out handling, focus is requested for the window itself.
		FocusManager.tryRequestFocus(this);
	}

	public final void showError(MailResult result)
	{
		// Runs first for every result, so any outcome, SUCCESS included, ends the pending send. A
		// MailResult not listed below only does this.
		sendButton.setEnabled(true);

		switch (result)
		{
			case USER_NOT_FOUND:
				FocusManager.tryRequestFocus(userField);
				break;
			case SUBJECT_LENGTH:
				FocusManager.tryRequestFocus(subjectField);
				break;
			case BODY_LENGTH:
				FocusManager.tryRequestFocus(bodyField);
				break;
			case SUCCESS:
				// The form is cleared without the confirmation dialog.
				clearForm(false);
				break;
		}
	}

	@Override
	protected final void layout()
	{
		// On touch input, the window is set fullscreen on every layout pass. Otherwise, once
		// showMail has created previewField, the preview gets a minimum height of 150.
		super.layout();
		if (Globals.isTouchInput()) setFullscreen();
		else if (previewField != null) previewField.setMinSize(0, 150);
	}
}
