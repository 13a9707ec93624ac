/*
 * Builds a fixed-size window for one support request. It holds labels for the people, type and
 * title, text views of the body and the existing reply, an editable response field, and Send, Chat
 * and Reject buttons. Send, once the response is not empty, and Reject both set the reply and
 * close the petition through the session; Chat asks the session to start a chat. Each of these
 * actions, and the close box, removes the frame from the game root and destroys it. When the
 * petition has messages, they are rendered as styled chat markup into a ChatModel shown beside the
 * form.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.GameFrame;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.client.ui.gui.battle.text.ChatModel;
import com.dortarix.client.game.support.MessageLog;
import com.dortarix.client.game.support.Petition;
import com.dortarix.ax.util.HtmlEntities;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TextArea;
import de.matthiasmann.twl.textarea.SimpleTextAreaModel;

import java.text.SimpleDateFormat;

public final class PetitionDetailsFrame extends ResizableFrame
{
	/**
	 * Shows the details and message history of a support request, with buttons to respond or start a chat.
	 */
	public PetitionDetailsFrame( Petition request )
	{
		super();
		// ResizableAxis.NONE stops the user from resizing; layout() sizes the frame from its
		// content instead.
		setResizableAxis( ResizableFrame.ResizableAxis.NONE );
		setTheme( "petitionframe" );
		setTitle( "Support Request Details" );

		this.request = request;

		addCloseCallback( new Runnable()
		{
			@Override
			public void run()
			{
				GameFrame.getRoot ()
					.removeChild( PetitionDetailsFrame.this );
				destroy ();
			}
		} );

		Label playerNameLbl = new Label( "Player: " + request.location );
		Label adminNameLbl  = new Label( "Admin: "  + request.submitter );
		Label titleLbl = new Label( "Title: " + request.title );
		Label messageLbl = new Label( "Text: " );
		Label typeLbl = new Label( "Type: "  + request .category.label );
		Label responseLbl = new Label( "Response: " );

		messageField = new EditField();
		messageField.setMultiLine(true);
		messageField .setText ( request.body );
		// The body is shown in a TextArea built from a plain-text model, so it is displayed rather
		// than edited.
		TextArea textArea = new TextArea( new SimpleTextAreaModel( request.body ) );

		messageField.setEnabled( true );

		ScrollPane messageScroll = new ScrollPane( textArea );
		messageScroll.setTheme( "text-scrollpane" );

		// adminMessageField starts with any existing reply and holds the text that Send submits.
		adminMessageField = new EditField();
		adminMessageField.setReadOnly( false );
		adminMessageField.setMultiLine( true );
		adminMessageField.setText ( request.reply );
		TextArea replyArea = new TextArea( new SimpleTextAreaModel( request.reply ) );

		ScrollPane replyScroll = new ScrollPane( replyArea );
		replyScroll.setTheme( "text-scrollpane" );

		sendButton = new Button( "Send Response" );
		chatButton = new Button( "Start Chat" );
		rejectButton = new Button( "Reject Petition" );
		// Reject starts disabled, and nothing in this class enables it.
		rejectButton.setEnabled( false );

		sendButton.addCallback( new Runnable()
		{
			@Override
			public void run()
			{
				// An empty response is refused with a message and the frame stays open. Otherwise
				// the reply is stored on the petition before closePetition is called.
				if ( adminMessageField.getText() .isEmpty() )
					GameScreen.getInstance ().showMessage ( "Response field is required.", -1 );
				else
				{
					request.setReply( adminMessageField.getText() );
					Globals.session.closePetition ( request );
					GameFrame.getRoot ()
						.removeChild( PetitionDetailsFrame.this );
					PetitionDetailsFrame.this.destroy ();
				}
			}
		} );

		rejectButton.addCallback( new Runnable()
		{
			@Override
			public void run()
			{
				// Reject needs no typed text; it stores a fixed reply and then closes the
				// petition.
				request.setReply ( "Your support request has been rejected." );
				Globals.session.closePetition ( request );
				GameFrame.getRoot ()
					.removeChild( PetitionDetailsFrame.this );
				PetitionDetailsFrame.this.destroy ();
			}
		} );

		chatButton.addCallback( new Runnable()
		{
			@Override
			public void run()
			{
				Globals.session.sendPetitionStartChat( request );
				GameFrame.getRoot ()
					.removeChild( PetitionDetailsFrame.this );
				PetitionDetailsFrame.this.destroy ();
			}
		} );

		chatModel = new ChatModel( "" );
		chatArea = new TextArea( chatModel );
		chatScroll = new ScrollPane( chatArea );
		chatScroll.setTheme( "text-scrollpane" );


		// Messages are classified by timestamp. One equal to the petition's timestamp is the
		// player's and is shown under request.location. A timestamp of 0 marks a system message,
		// still named after request.submitter unless it also matched the petition timestamp.
		// Anything else is an admin message under request.submitter. The type string becomes the
		// outer div's background image name.
		for ( MessageLog message : request.messages )
		{
			// generate message

			int timestamp = message.timestamp;
			String text   = message.text;
			int messageId = message.messageId;

			String player = request.submitter;
			String type = "admin";
			if ( timestamp == request.timestamp )
			{
				player = request.location;
				type = "player";
			}
			if ( timestamp == 0 )
				type = "system";

			StringBuilder chatMessage = new StringBuilder ();
			chatMessage .append ( "<div style=\"background-image: url(" ).append ( type ).append ( ");\">" );
				chatMessage .append ( "<div style=\"float: right; margin-top: 12px; display: block; width: 65px; font-family: chatdefault;\">" );
					// The displayed time comes from messageId, taken as seconds and multiplied by
					// 1000 to get milliseconds, then formatted with timeFormat.
					chatMessage .append ( timeFormat .format ( messageId * 1000L ) );
				chatMessage .append ( "</div>" );
				// The sender name is escaped, so a character such as < in a name cannot open a tag
				// in the chat markup.
				chatMessage .append ( "<chat style=\"font-family: link; margin-left: 12px; margin-top: 12px;\">" ).append ( escapeHtml ( player ) ).append ( "</chat>" );
				chatMessage .append ( "<div style=\"float: left; display: inline; word-wrap: break-word; margin-left: 10px; padding: 3px; padding-bottom: 10px; font-family: chatdefault; \">" );
					// The text is entity-encoded and then escaped again, so "<b>" reaches the
					// model as "&amp;lt;b&amp;gt;" instead of acting as markup.
					chatMessage .append ( escapeHtml ( HtmlEntities.encodeEntities ( text ) ) );
				chatMessage .append ( "</div>" );
			chatMessage .append ( "</div>" );

			chatModel  .append ( chatMessage.toString() );
			chatArea  .setModel ( chatModel );
		}

		contentLayout.setHorizontalGroup( contentLayout
			.createSequentialGroup()
			.addGroups( contentLayout.createParallelGroup()
				.addGroup( contentLayout.createSequentialGroup().addWidget( adminNameLbl ) )
				.addGroup( contentLayout.createSequentialGroup().addWidget( playerNameLbl ) )
				.addGroup( contentLayout.createSequentialGroup().addWidget( typeLbl ) )
				.addGroup( contentLayout.createSequentialGroup().addWidget( titleLbl ) )
				.addGroup( contentLayout.createSequentialGroup().addWidget( messageLbl ) )
				.addGroup( contentLayout.createSequentialGroup().addWidget( messageScroll ) )
				.addGroup( contentLayout.createSequentialGroup().addWidget( responseLbl ) )
				.addGroup( contentLayout.createSequentialGroup().addWidget( replyScroll ) )
				.addGroup( contentLayout.createSequentialGroup().addWidget( adminMessageField ) )
				.addGroup( contentLayout.createSequentialGroup().addWidget( sendButton ).addWidget( chatButton ).addWidget( rejectButton ) )
			)
			);

		contentLayout.setVerticalGroup( contentLayout
			.createParallelGroup()
			.addGroups( contentLayout.createSequentialGroup()
				.addGroup( contentLayout.createParallelGroup().addWidget( adminNameLbl ) )
				.addGroup( contentLayout.createParallelGroup().addWidget( playerNameLbl ) )
				.addGroup( contentLayout.createParallelGroup().addWidget( typeLbl ) )
				.addGroup( contentLayout.createParallelGroup().addWidget( titleLbl ) )
				.addGroup( contentLayout.createParallelGroup().addWidget( messageLbl ) )
				.addGroup( contentLayout.createParallelGroup().addWidget( messageScroll ) )
				.addGroup( contentLayout.createParallelGroup().addWidget( responseLbl ) )
				.addGroup( contentLayout.createParallelGroup().addWidget( replyScroll ) )
				.addGroup( contentLayout.createParallelGroup().addWidget( adminMessageField ) )
				.addGroup( contentLayout.createParallelGroup().addWidget( sendButton ).addWidget( chatButton ).addWidget( rejectButton ) )
			)
			);

		// The chat column is added only when there are messages; a petition with none shows the
		// form alone.
		if ( request.messages.size() > 0 )
		{
			contentLayout.getHorizontalGroup()
				.addGroup( contentLayout.createParallelGroup()
					.addGroup( contentLayout.createSequentialGroup().addWidget( chatScroll ) ) );
			contentLayout.getVerticalGroup()
				.addGroup( contentLayout.createSequentialGroup()
					.addGroup( contentLayout.createParallelGroup().addWidget( chatScroll ) ) );
		}
		add( contentLayout );
	}

	/**
	 * Escapes the five HTML-special characters, so "a<b" becomes "a&lt;b"; null returns null.
	 */
	private static String escapeHtml( String s )
	{
		if ( s == null )
			return null;
		StringBuilder sb = new StringBuilder( s.length() );
		for ( int i = 0; i < s.length(); i++ )
		{
			char c = s.charAt( i );
			switch ( c )
			{
				case '&': sb.append( "&amp;" ); break;
				case '<': sb.append( "&lt;" ); break;
				case '>': sb.append( "&gt;" ); break;
				case '"': sb.append( "&quot;" ); break;
				case '\'': sb.append( "&#39;" ); break;
				default: sb.append( c );
			}
		}
		return sb.toString();
	}

	@Override
	protected void layout()
	{
		// The frame and the content layout are sized before chatScroll gets its 450 by 600
		// minimum, and super.layout() then positions the children using those sizes.
		adjustSize();
		contentLayout.adjustSize();
		chatScroll.setMinSize( 450, 600 );
		chatScroll.adjustSize();
		super.layout();
	}

	private final EditField		messageField;
	private final EditField		adminMessageField;
	private final DialogLayout contentLayout = new DialogLayout();
	private final Button		sendButton;
	private final Button chatButton;
	private final Button rejectButton;

	private Petition request;

	private ChatModel chatModel;
	private TextArea chatArea;
	private ScrollPane chatScroll;
	/**
	 * 12-hour clock with an AM/PM marker, such as 02:05:09 PM, in the JVM's default time zone.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat( "hh:mm:ss a" );
}
