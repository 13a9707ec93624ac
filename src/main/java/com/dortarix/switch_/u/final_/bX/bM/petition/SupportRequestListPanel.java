/*
 * Shows support requests in a six-column table whose rows come from requests, and asks the session
 * for page 0 when constructed. While the list is empty the table has no rows, so the button arrays
 * can stay null. PageRefresh works on these package-private fields: it fills requests and the
 * button arrays, then replaces the layout with the table plus a pager.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

import com.dortarix.switch_.render.Globals;
import com.dortarix.client.ui.view.gui.mail.cells.ButtonCellCreator;
import com.dortarix.client.game.support.Petition;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.Table;
import de.matthiasmann.twl.model.AbstractTableModel;
import de.matthiasmann.twl.model.TableModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists support requests in a table; a pager is added once a page has been loaded.
 */
public final class SupportRequestListPanel extends DialogLayout
{
	TableModel		tableModel;
	Table			table;
	ScrollPane	tableScroll;

	/**
	 * Row source for the table; getNumRows follows its size.
	 */
	final List<Petition> requests = new ArrayList<>();

	/**
	 * Indexed by row like requests. It is read only for existing rows, so the initial null is
	 * never reached while requests is empty.
	 */
	Button[] nameButtons;

	Button[] detailButtons;

	/**
	 * The page last chosen in the pager; PageRefresh passes it to updatePager.
	 */
	int selectedPage = 0;

	public SupportRequestListPanel()
	{
		setTheme( "dialoglayout" );

		tableModel = new AbstractTableModel()
		{
			@Override
			public int getNumRows()
			{
				return requests.size();
			}

			@Override
			public int getNumColumns()
			{
				return 6;
			}

			@Override
			public String getColumnHeaderText( int columnIndex )
			{
				switch ( columnIndex )
				{
					case 0:
						return "Admin Name";

					case 1:
						return "Player Name";

					case 2:
						return "Type";

					case 3:
						return "Title";

					case 4:
						return "Date";

					case 5:
						return "Actions";
				}
				return "";
			}

			@Override
			public java.lang.Object getTooltipContent( int rowIndex, int columnIndex )
			{
				// Column 2 shows the title as its tooltip and column 3 the body; every other
				// column returns an empty string.
				switch ( columnIndex )
				{
					case 2:
						return requests.get( rowIndex ) .title;

					case 3:
						return requests.get( rowIndex ) .body;
				}

				return "";
			}

			@Override
			public Object getCell( int rowIndex, int columnIndex )
			{
				switch ( columnIndex )
				{
					case 0:
						return requests .get( rowIndex ) .submitter;

					case 1:
						// Column 1 falls back to an empty string when nameButtons has no entry for
						// the row.
						return nameButtons.length <= rowIndex ? "" : nameButtons[ rowIndex ];

					case 2:
						return requests.get( rowIndex ) .category;

					case 3:
						return requests.get( rowIndex ) .title;

					case 4:
						SimpleDateFormat dtFmt = new SimpleDateFormat( "dd/MM/yyyy hh:mm:ss a" );
						Date dt = new Date();
						// playerId is taken as seconds and multiplied by 1000 because Date takes
						// milliseconds; for example, 86400 is one day after the epoch.
						dt.setTime( 1000L * requests.get( rowIndex ) .playerId );
						return dtFmt.format( dt );

					case 5:
						return detailButtons[ rowIndex ];
				}

				return "";
			}

		};

		table = new Table( tableModel );
		// Button cells, which are the player-name and Details buttons, are drawn by
		// ButtonCellCreator.
		table.registerCellRenderer( Button.class, new ButtonCellCreator() );
		table.setTheme( "/table" );
		table.setVaribleRowHeight( true );
		table.setDefaultSelectionManager();

		tableScroll = new ScrollPane( table );

		setHorizontalGroup( createParallelGroup()
			.addGroups( createSequentialGroup( tableScroll ) )
			);

		setVerticalGroup( createSequentialGroup()
			.addGroups( createParallelGroup( tableScroll ) )
			);

		// request the first page
		Globals.session.sendPetitionArchiveList ( ( short ) 0 );
	}
}
