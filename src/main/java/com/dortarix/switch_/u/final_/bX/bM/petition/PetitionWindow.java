/*
 * Builds a support-request form with a category combo box, a title field, a multi-line message
 * field, and submit and cancel buttons. Submit checks the input, builds a Petition, sends it
 * through the session, locks the inputs and minimizes the frame to a single button that restores
 * it. When a reply arrives, showAnswer removes the form and shows a separate answer view in its
 * place. The petition field is shared state: submit sets it, and cancel, showAnswer and
 * handleClose read it, so the order is submit first, then answer. layout() pins the minimized
 * frame above the main toolbar and otherwise centers it.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.game.support.Petition;
import com.dortarix.client.game.support.PetitionCategory;
import com.dortarix.client.game.support.PetitionStatus;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.FrameWindow;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.ComboBox;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TextArea;
import de.matthiasmann.twl.model.ListModel;
import de.matthiasmann.twl.model.SimpleChangableListModel;
import de.matthiasmann.twl.textarea.SimpleTextAreaModel;

public final class PetitionWindow extends FrameWindow implements FocusMarker {
	/**
	 * Stays null until a submit passes every check; showAnswer does nothing while it is null, and
	 * handleClose looks at its state.
	 */
	public Petition petition;
	public final EditField titleField;
	public final EditField messageField;
	/**
	 * Holds every PetitionCategory value in declaration order, so a combo box index maps straight
	 * to a category through getEntry.
	 */
	private final ListModel<PetitionCategory> categoryModel;
	public final ComboBox<PetitionCategory> categoryBox;
	public final Button submitButton, cancelButton;
	private final DialogLayout answerLayout;
	private final Label answerLabel;
	private final SimpleTextAreaModel answerModel;
	
    public PetitionWindow() {
    	super("petitionframe");

    	DialogLayout layout = new DialogLayout();
    	this.contentWidget = layout;    	
		setResizableAxis(ResizableFrame.ResizableAxis.NONE);
    	setTitle(Messages.get(2900));
    	addCloseCallback(new Runnable() {
			public void run() {
				handleClose();
			  }
		});
    	Label titleLabel = new Label(Messages.get(2901));
    	Label messageLabel = new Label(Messages.get(2902));
    	Label categoryLabel = new Label(Messages.get(2903));
    	titleField = new EditField();
    	titleField.setMaxTextLength(160);
    	messageField = new EditField();
    	messageField.setMaxTextLength(1000);
    	messageField.setMultiLine(true);
    	ScrollPane messagePane = new ScrollPane(messageField);    	
    	messagePane.setTheme("text-scrollpane");
    	categoryModel = new SimpleChangableListModel<>(PetitionCategory.values());
    	categoryBox = new ComboBox<>(categoryModel);
    	// With -1 no category is selected at first, so the user must pick one before submit's
    	// getSelected() < 0 check lets the petition through.
    	categoryBox.setSelected(-1);
    	submitButton = new Button(Messages.get(2904));
    	cancelButton = new Button(Messages.get(2905));
    	// Cancel starts disabled; its callback sends whatever petition holds at the time it is
    	// clicked.
    	cancelButton.setEnabled(false);
    	submitButton.addCallback(new Runnable() {
			public void run() {
				// The checks run in order and each one stops at the first failure: empty title or
				// message, then no category, then DUMMY_1. For example, a filled form with DUMMY_1
				// selected shows message 2909 and sends nothing.
				if (titleField.getText().isEmpty() || messageField.getText().isEmpty()) {
					GameScreen.getInstance().showMessage(Messages.get(2907), -1);
					return;
				}
				if (categoryBox.getSelected() < 0) {
					GameScreen.getInstance().showMessage(Messages.get(2908), -1);
					return;
				} else if (categoryModel.getEntry(categoryBox.getSelected()) == PetitionCategory.DUMMY_1) {
					GameScreen.getInstance().showMessage(Messages.get(2909), -1);
					return;
				}
				// The petition is tagged with the index of world.primaryEntity, and the raw text
				// of both fields is used as typed.
				petition = new Petition(categoryModel.getEntry(categoryBox.getSelected()), Globals.world.primaryEntity.index, titleField.getText(), messageField.getText());
				Globals.session.sendPetitionSend(petition);
				// Once sent, every input is disabled so the same form cannot be sent again, and
				// the frame collapses to the state button.
				submitButton.setEnabled(false);
				titleField.setEnabled(false);
				messageField.setEnabled(false);
				categoryBox.setEnabled(false);
				setMinimized(true);
			  }
		});
    	cancelButton.addCallback(new Runnable() {
			public void run() {
				Globals.session.sendPetitionCancel(petition);
			}
		});
    	//contentWidget
    	layout.setHorizontalGroup(layout.createParallelGroup()			
    			.addGroup(layout.createSequentialGroup().addWidget(categoryLabel))
    			.addGroup(layout.createSequentialGroup().addWidget(categoryBox))
				.addGroup(layout.createSequentialGroup().addWidget(titleLabel))
				.addGroup(layout.createSequentialGroup().addWidget(titleField))
				.addGroup(layout.createSequentialGroup().addWidget(messageLabel))
				.addGroup(layout.createSequentialGroup().addWidget(messagePane))
				.addGroup(layout.createSequentialGroup().addWidgets(submitButton, cancelButton)));
		layout.setVerticalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup().addWidget(categoryLabel))
				.addGroup(layout.createParallelGroup().addWidget(categoryBox))
				.addGroup(layout.createParallelGroup().addWidget(titleLabel))
				.addGroup(layout.createParallelGroup().addWidget(titleField))
				.addGroup(layout.createParallelGroup().addWidget(messageLabel))
				.addGroup(layout.createParallelGroup().addWidget(messagePane))
				.addGroup(layout.createParallelGroup().addWidgets(submitButton, cancelButton)));
    	
		add(layout);
		// The state button is what shows while the frame is minimized, and clicking it restores
		// the frame.
		this.state = new SizedButton(Messages.get(2900), 200, 30);
		state.overlay.setOffset(7, 7);
		state.overlay.setSize(16, 16);
		state.overlay.frameDuration = 250;
		state.addCallback(new Runnable() {
			public void run() {				
				setMinimized(false);
			}
		});
		minimizedContent.add(this.state);
		add(minimizedContent);
		minimizedContent.setVisible(false);
		
		//Answer view
		this.answerLayout = new DialogLayout();
		this.answerLabel = new Label();
		this.answerModel = new SimpleTextAreaModel();
		TextArea answerArea = new TextArea(answerModel);
		ScrollPane answerPane = new ScrollPane(answerArea);
		answerPane.setTheme("text-scrollpane");
		Button closeButton = new Button(Messages.get(65));
	    closeButton.addCallback(new Runnable() {
	      public void run() {
	        MainGui.getInstance().toggleBankPanel();
	      }
	    });
		Label answerHeader = new Label(Messages.get(2906));
		this.answerLayout.setHorizontalGroup(
				answerLayout.createParallelGroup()
					.addGroup(answerLayout.createSequentialGroup().addWidget(answerLabel))
					.addGroup(answerLayout.createSequentialGroup().addWidget(answerHeader))
					.addGroup(answerLayout.createSequentialGroup().addWidget(answerPane))
					.addGroup(answerLayout.createSequentialGroup().addWidget(closeButton))				
				);
	    this.answerLayout.setVerticalGroup(
				answerLayout.createSequentialGroup()
					.addGroup(answerLayout.createParallelGroup().addWidget(answerLabel))
					.addGroup(answerLayout.createParallelGroup().addWidget(answerHeader))
					.addGroup(answerLayout.createParallelGroup().addWidget(answerPane))
					.addGroup(answerLayout.createParallelGroup().addWidget(closeButton))
				);
		answerLayout.setVisible(false);
    }


    protected void afterAddToGUI(GUI gui) {
    	super.afterAddToGUI(gui);
    	// Asks for focus once the frame is attached to a GUI, so key events such as the close key
    	// reach handleEvent.
    	FocusManager.tryRequestFocus(this);
    }
    
    @Override
    public boolean handleEvent(Event evt) {
      if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
    	  // While input is blocked for this frame, the key goes to the default handling and never
    	  // triggers a close.
    	  if (GameScreen.isInputBlocked(this))
    		  return super.handleEvent(evt);
        if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyB)) {
        	handleClose();
          return true;
        }
      }
      return super.handleEvent(evt);
    }
    
    public void layout() {    	
    	adjustSize();
    	contentWidget.adjustSize();    
    	// Keeps the message field at least 150 pixels tall, whatever adjustSize computed.
    	messageField.setMinSize(messageField.getMinWidth(), 150);
		// Minimized without an answer, the frame sits 40 pixels above the main toolbar. Otherwise
		// it is centered: on a 1920x1080 screen a 400x300 frame goes to (760, 390).
		if (minimizedContent.isVisible() && !answerLayout.isVisible())
			setPosition(MainGui.instance.mainToolbar.getX(), MainGui.instance.mainToolbar.getY() - 40);
		else {
			setPosition((Globals.screenHost.getWidth() / 2) - (getWidth() / 2), (Globals.screenHost.getHeight() / 2) - (getHeight() / 2));			
		}
    	super.layout();
    }
    
    public void showAnswer(String submitter, String reply) {
		if (petition != null) {
			setVisible(true);
			// The form is removed before the answer view is added, so only one of the two is ever
			// a child at the same time.
			removeChild(contentWidget);
			minimizedContent.setVisible(false);
			answerLayout.setVisible(true);
			invalidateLayout();
			setTheme("petitionframe");
			// The theme is set and applied again, because the content has just been swapped.
			reapplyTheme();
			petition.submitter = submitter;
			petition.setReply(reply);
			petition.state = PetitionStatus.PETITION_ANSWERED;
			// Both labels are filled from the petition after it is updated, so they show the
			// values just stored.
			answerLabel.setText("GM: " + petition.submitter);
			answerModel.setText(petition.reply);
			add(answerLayout);
		}
	}
    
    protected void handleClose() { 
		// If a petition is pending and not yet answered, closing only minimizes the frame and the
		// petition stays open. With no petition, or once it is answered, the close goes through
		// MainGui.toggleBankPanel.
		if (petition != null && petition.state != PetitionStatus.PETITION_ANSWERED) {
			setMinimized(true);
		}	
		else {
			MainGui.instance.toggleBankPanel();
		}	
    }

}
