/*
 * Loads one page of petitions into a SupportRequestListPanel when run. It replaces the panel's
 * request list, builds a name button and a Details button for each row, reattaches the table
 * model, and rebuilds the panel layout with a pager under the table. A pager click records the
 * chosen page and asks the session for that page.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.Pager;
import com.dortarix.client.game.support.Petition;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;

import java.util.Arrays;

/**
 * Replaces the table contents with a page of petitions and rebuilds the pager.
 */
public final class PageRefresh implements Runnable
{
	private final SupportRequestListPanel panel;
	private final Petition[]	petitions;
	private final int	page;

	public PageRefresh( SupportRequestListPanel panel, Petition[] petitions, int page )
	{
		this.panel = panel;
		this.petitions = petitions;
		this.page = page;
	}

	@Override
	public void run()
	{
		panel.requests.clear ();
		panel.requests.addAll ( Arrays.asList ( petitions ) );
		// Both button arrays are rebuilt to the new row count, so the table model's getCell can
		// index them by row.
		panel.nameButtons   = new Button[ panel.requests .size () ];
		panel.detailButtons = new Button[ panel.requests .size () ];
		for ( int i = 0; i < panel.requests.size (); i++ )
		{
			// row is copied on each iteration for the callbacks. They read panel.requests at click
			// time, so after a later page load the same index points at the new page's petition.
			final int row = i;
			panel.nameButtons[   i ] = new Button( panel.requests.get( i ).location );
			panel.detailButtons[ i ] = new Button( "Details" );
			panel.nameButtons  [ i ] .addCallback( new Runnable() {
				@Override
				public void run()
				{
					Globals.session .sendNormalChat ( "//playerinfo " + panel.requests.get ( row ).location );
				}
			} );
			panel.detailButtons[ i ] .addCallback( new Runnable() {
				@Override
				public void run()
				{
					Globals.session .sendPetitionArchiveView ( panel.requests.get ( row ) );
				}
			} );
		}
		// Reattaching the model lets the table pick up the replaced list and its new row count.
		panel.table      .setModel ( panel.tableModel );

		final Pager pager = new Pager ( 20, 7  )
		{
			@Override
			public void goToPage( int page )
			{
				panel.selectedPage = page;
				Globals.session .sendPetitionArchiveList ( ( short ) panel.selectedPage );
			}
		};

		// The second argument is page * 20 + 1; for example, page 3 gives 61.
		pager.updatePager ( panel.selectedPage, ( page * 20 ) + 1 );

		// Clearing both groups before rebuilding stops repeated page loads from stacking a second
		// table or pager.
		panel .getHorizontalGroup ()
			.clear ( true );
		panel .getVerticalGroup ()
			.clear ( true );

		panel.setHorizontalGroup( panel.createParallelGroup()
			.addGroups( panel .createSequentialGroup ( panel.tableScroll )
						, panel.createSequentialGroup ()
							.addWidget ( pager, Alignment.CENTER )
			) );

		panel.setVerticalGroup( panel.createSequentialGroup()
			.addGroups( panel .createParallelGroup ( panel.tableScroll )
						, panel.createParallelGroup ( pager )
			) );
	}
}
