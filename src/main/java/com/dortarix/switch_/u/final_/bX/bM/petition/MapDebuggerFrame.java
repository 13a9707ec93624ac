/*
 * Builds a resizable debug window that shows the blocks of the current MapLevel as a two-column
 * Name/Value tree table. refresh clears treeModel and walks mapLevel.blocks, and populateMapObject
 * and addNodeChildren add ValueNode rows for positions, animations, nodes, materials and
 * buildings. Some rows hold View buttons. A material button tints one material green at a time
 * through the shared selectedMaterial and savedDiffuse fields. A node or building button tweens
 * mapLevel.playerActor to a point. The nested cell creators turn LongValue, StringModel and Button
 * cell values into widgets.
 */
package com.dortarix.switch_.u.final_.bX.bM.petition;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.math.Vector3;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.ui.native_.native_.render.MapLevel;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.model.MapBlock;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.TableBase;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.TreeTable;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.AbstractTreeTableModel;
import de.matthiasmann.twl.model.AbstractTreeTableNode;
import de.matthiasmann.twl.model.StringModel;
import de.matthiasmann.twl.model.TreeTableNode;

public final class MapDebuggerFrame extends ResizableFrame
{
	private MapLevel	mapLevel;
	private TreeTable	treeTable;
	private ScrollPane	scrollPane;

	/**
	 * Creates a new instance
	 */
	public MapDebuggerFrame()
	{
		// Only a MapLevel screen has blocks to show. On any other screen mapLevel stays null and
		// the else branch, which builds every widget, is skipped, so the frame stays empty.
		if ( Globals.screenHost.getCurrentScreen() instanceof MapLevel )
		{
			this.mapLevel = (MapLevel)Globals.screenHost.getCurrentScreen();
		}
		if ( mapLevel == null )
		{
			if ( getParent() != null )
			{
				getParent().removeChild( this );
			}
		}
		else
		{
			// Closing removes this frame from whatever widget holds it at that moment.
			addCloseCallback( new Runnable() {
				@Override
				public void run()
				{
					getParent().removeChild( MapDebuggerFrame.this );
				}
			} );

			// treeModel is declared at the end of the class, but field initializers run before the
			// constructor body, so it already exists here.
			treeTable = new TreeTable( treeModel );
			treeTable.setTheme( "/table" );

			// Renderers are chosen by the class of each cell value, so LongValue, StringModel and
			// Button values each get their own creator.
			treeTable.registerCellRenderer( LongValue.class, new LongCellRenderer() );
			treeTable.registerCellRenderer( StringModel.class, new EditFieldCellCreator() );
			treeTable.registerCellRenderer( Button.class, new ButtonWidgetCreator() );
			treeTable.setDefaultSelectionManager();

			scrollPane = new ScrollPane( treeTable );
			scrollPane.setTheme( "scrollpane" );

			setTheme( "mapview" );
			setTitle( "MapDebugger" );

			// Refresh rebuilds the whole tree from the level's current state, so changes made
			// after the frame opens appear only after a click.
			final Button refresh = new Button( "Refresh" );
			refresh.addCallback( new Runnable() {
				@Override
				public void run()
				{
					refresh();
				}
			} );

			final DialogLayout layout = new DialogLayout();
			// Horizontally the scroll pane and the button share one column; vertically the button
			// sits below the table.
			layout.setHorizontalGroup( layout.createParallelGroup( scrollPane, refresh ) );
			layout.setVerticalGroup( layout.createSequentialGroup( scrollPane, refresh ) );

			add( layout );

			// The tree is filled before adjustSize, so the frame is sized to the loaded rows.
			refresh();

			treeTable.adjustSize ();
		}
	}

	/**
	 * Fills in a ValueNode with the model instance's position, animations, nodes and materials.
	 */
	private void populateMapObject( final AnimatedModelInstance obj, ValueNode node )
	{
		// Each model gets three sections under node, and each section row's value holds its item
		// count. For example, a model with 2 key names shows Animations | 2 above two rows with
		// empty values.
		node.addChild( "Position", obj.center );

		final ValueNode animation = node.addChild( "Animations", obj.keyNames.size );

		for ( String name : obj.keyNames )
		{
			animation.addChild( name, "" );
		}

		final ValueNode nodes = node.addChild( "Nodes", obj.nodes.size );

		for ( Node subNode : obj.nodes )
		{
			// Each top-level node row shows its translation and then recurses into its children.
			addNodeChildren( subNode, nodes.addChild( subNode.id, subNode.translation ) );
		}

		final ValueNode materials = node.addChild( "Materials", obj.materials.size );

		for ( final Material material : obj.materials )
		{
			final Button button = new Button( "View" );
			// Toggles a green diffuse highlight on the material, restoring the previous one
			button.addCallback( new Runnable() {
				@Override
				public void run()
				{
					// Worked case: clicking A saves A's diffuse and tints A green. Clicking B then
					// restores A from savedDiffuse, or removes A's diffuse if it had none, before
					// tinting B. Clicking B again restores B and clears both fields.
					if ( selectedMaterial != null )
					{
						if ( savedDiffuse != null )
						{
							selectedMaterial.set( savedDiffuse );
						}
						else
						{
							selectedMaterial.remove( ColorAttribute.Diffuse );
						}
					}
					if ( selectedMaterial == material )
					{
						selectedMaterial = null;
						savedDiffuse = null;
					}
					else
					{
						if ( material.has( ColorAttribute.Diffuse ) )
						{
							savedDiffuse = material.get( ColorAttribute.class, ColorAttribute.Diffuse );
						}
						else
						{
							savedDiffuse = null;
						}
						material.set( new ColorAttribute( ColorAttribute.Diffuse, Color.GREEN ) );
						selectedMaterial = material;
					}
				}
			} );

			// The material row shows the View button, followed by one Attr row for each attribute
			// the material iterates over.
			ValueNode mat = materials.addChild( material.id, button );
			for ( Attribute attr : material )
			{
				mat.addChild( "Attr", attr );
			}
		}

	}

	/**
	 * Shared by every material button across refreshes. refresh does not reset it, so a tinted
	 * material stays recorded after the tree is rebuilt.
	 */
	private Material	selectedMaterial	= null;

	/**
	 * The diffuse attribute the selected material had before tinting. It is null if the material
	 * had none, and in that case restoring removes the diffuse attribute instead.
	 */
	private ColorAttribute	savedDiffuse;

	/**
	 * Fills in all the data from the MapLevel into the TreeView
	 */
	private void refresh()
	{
		// Clearing first stops rows from piling up on repeated refreshes.
		treeModel.clear();

		// One node per map block
		ValueNode node;
		ValueNode buildingsNode;

		ErrorHandler errorHandler = Globals.errorHandler;
		ErrorHandler errorHandler2 = Globals.errorHandler;

		for ( MapBlock block : mapLevel.blocks )
		{
			// Each block gets one top-level row, with the model name as key and the header display
			// name as value. The block fields follow, then the block model's own sections.
			node = treeModel.addChild( block.mapModel.modelName, block.header.getDisplayName() );


			node.addChild( "Tileset: ", block.tileset );
			node.addChild( "Footer: ", block.footer );
			node.addChild( "Building ID: ", block.buildingId );
			node.addChild( "HeaderID: ", block.header.entryId );

			populateMapObject( block.mapModel, node );

			// Buildings
			if ( block.buildings.size > 0 )
			{
				buildingsNode = node.addChild( "Buildings", block.buildings.size );

				for ( final AnimatedModelInstance obj : block.buildings )
				{
					// The translation is copied into a new vector now, so the View button targets
					// where the building was at refresh time, even if it moves later.
					final Vector3 position = new Vector3();
					obj.transform.getTranslation( position );

					final Button button = new Button( "View" );
					// The two 0.5 s tweens run in parallel and are followed by a 2 s pause, so
					// cameraCallback fires about 2.5 s after the click.
					button.addCallback( new Runnable() {
						@Override
						public void run()
						{
							// Moves the camera to the building, holds, then hands back to the map
							mapLevel.cameraTimeline = Timeline.createSequence()
								.beginParallel()
								.push( Tween.to ( mapLevel.playerActor, 4, 0.5f ).target( position.x, position.y, position.z ) )
								.push( Tween.to ( mapLevel.playerActor, 9, 0.5f ).target( position.x, position.y, position.z ) )
								.end()

								.pushPause( 2f )

								.setCallback( mapLevel.cameraCallback )
								.start( Globals.screenHost.tweenManager );
						}
					} );

					// Each building row shows its model name and View button, then the same
					// Position, Animations, Nodes and Materials sections as a block model.
					populateMapObject( obj, buildingsNode.addChild( obj.modelName, button ) );
				}
			}
		}
	}

	/**
	 * Walks the node hierarchy depth first. It adds one row per child, with a View button as the
	 * value, then recurses under that row. A node with no children ends the recursion.
	 */
	private void addNodeChildren( Node node, ValueNode childNode )
	{
		for ( Node child : node.getChildren() )
		{
			final Button button = new Button( "View" );

			for ( final NodePart part : child.parts )
			{
				// One callback is registered per mesh part, each tweening to that part's mesh
				// center. A node with no parts gets a button with no callback.
				button.addCallback( new Runnable() {
					@Override
					public void run()
					{
						mapLevel.cameraTimeline = Timeline.createSequence()
							.beginParallel()
							.push( Tween.to ( mapLevel.playerActor, 4, 0.5f ).target( part.meshPart.center.x, part.meshPart.center.y, part.meshPart.center.z ) )
							.push( Tween.to ( mapLevel.playerActor, 9, 0.5f ).target( part.meshPart.center.x, part.meshPart.center.y, part.meshPart.center.z ) )
							.end()

							.pushPause( 2f )

							.setCallback( mapLevel.cameraCallback )
							.start( Globals.screenHost.tweenManager );
					}
				} );
			}

			addNodeChildren( child, childNode.addChild( child.id, button ) );
		}
	}

	/**
	 * Cell widget creator that edits a StringModel in an EditField
	 */
	static final class EditFieldCellCreator implements TableBase.CellWidgetCreator
	{
		/**
		 * Read from the theme's editFieldHeight parameter, or 10 if absent, and reported as the
		 * preferred row height.
		 */
		private int			editFieldHeight;
		private StringModel	model;

		@Override
		public void applyTheme( ThemeInfo themeInfo )
		{
			editFieldHeight = themeInfo.getParameter( "editFieldHeight", 10 );
		}

		@Override
		public Widget getCellRenderWidget( int x, int y, int width, int height, boolean isSelected )
		{
			return null;
		}

		@Override
		public int getColumnSpan()
		{
			return 1;
		}

		@Override
		public int getPreferredHeight()
		{
			return editFieldHeight;
		}

		@Override
		public String getTheme()
		{
			return "EditFieldCellRenderer";
		}

		@Override
		public void positionWidget( Widget widget, int x, int y, int width, int height )
		{
			widget.setPosition( x, y );
			widget.setSize( width, height );
		}

		@Override
		public void setCellData( int row, int column, Object data )
		{
			// setCellData runs before updateWidget for a cell, so model holds the StringModel that
			// the next widget binds to.
			model = (StringModel)data;
		}

		@Override
		public Widget updateWidget( Widget existingWidget )
		{
			// An existing EditField is reused and rebound; a new one is created only when none is
			// passed in.
			EditField field = (EditField)existingWidget;
			if ( field == null )
			{
				field = new EditField();
			}
			field.setModel( model );
			return field;
		}
	}

	/**
	 * Cell widget creator that shows the Button stored in the cell
	 */
	static final class ButtonWidgetCreator implements TableBase.CellWidgetCreator
	{
		private Widget	button;

		@Override
		public void applyTheme( ThemeInfo themeInfo )
		{
		}

		@Override
		public Widget getCellRenderWidget( int x, int y, int width, int height, boolean isSelected )
		{
			return null;
		}

		@Override
		public int getColumnSpan()
		{
			return 1;
		}

		@Override
		public int getPreferredHeight()
		{
			return 30;
		}

		@Override
		public String getTheme()
		{
			return "button";
		}

		@Override
		public void positionWidget( Widget widget, int x, int y, int width, int height )
		{
			widget.setPosition( x, y );
			widget.setSize( width, height );
		}

		@Override
		public void setCellData( int row, int column, Object data )
		{
			// Remembers the Button created in refresh, so updateWidget can return that exact
			// instance.
			button = (Button)data;
		}

		@Override
		public Widget updateWidget( Widget existingWidget )
		{
			// existingWidget is ignored. The cell shows the stored Button, whose callbacks were
			// set when the row was built.
			return button;
		}
	}

	/**
	 * Renders a LongValue as its label, spanning its number of columns
	 */
	static final class LongCellRenderer extends TableBase.StringCellRenderer
	{

		/**
		 * Set from each LongValue, so one cell can cover several columns; for example, span 2
		 * fills both Name and Value.
		 */
		int	columnSpan;

		@Override
		public int getColumnSpan()
		{
			return columnSpan;
		}

		@Override
		public void setCellData( int row, int column, Object data )
		{
			// super stores the value, and its toString, the label, is the text drawn.
			super.setCellData( row, column, data );

			LongValue value = (LongValue)data;

			columnSpan = value.span;
		}

	}

	/**
	 * label is the text the cell shows, and span is how many columns the cell covers.
	 */
	static class LongValue
	{
		private int	span;
		private String label;

		@Override
		public String toString()
		{
			return label;
		}
	}

	/**
	 * Tree table model with Name and Value columns
	 */
	static final class NodeTreeModel extends AbstractTreeTableModel
	{

		/**
		 * The two entries match getNumColumns, so getColumnHeaderText accepts only column 0 or 1.
		 */
		private static final String[]	COLUMN_HEADERS	= {
											"Name", "Value"
		};

		/**
		 * Removes all displayed nodes. 
		 */
		public void clear()
		{
			this.removeAllChildren();
		}

		/**
		 * Adds a top-level node.
		 */
		public ValueNode addChild( Object key, String value )
		{
			// Top-level rows take the model itself as parent and are appended after the existing
			// ones.
			ValueNode child = new ValueNode( this, key, value );

			insertChild( child, getNumChildren() );

			return child;
		}

		@Override
		public int getNumColumns()
		{
			return 2;
		}

		@Override
		public String getColumnHeaderText( int column )
		{
			return NodeTreeModel.COLUMN_HEADERS[ column ];
		}

	}

	/**
	 * Tree node that packs up to two Objects for display.
	 */
	static final class ValueNode extends AbstractTreeTableNode
	{
		private Object	key;
		private Object	value;

		public ValueNode( TreeTableNode parent, Object key, Object value )
		{
			super( parent );

			this.key   = key;
			this.value = value;

			// A new node starts as a leaf; addChild switches it to internal once a row sits under
			// it.
			this.setLeaf( true );
		}

		/**
		 * Inserts a new Row in this ValueNode and converts it from Leaf to Internal.
		 */
		public ValueNode addChild( Object key, Object value )
		{
			ValueNode child = new ValueNode( this, key, value );

			insertChild( child, getNumChildren() );

			setLeaf( false );

			return child;
		}

		@Override
		public Object getData( int column )
		{
			// Column 0 shows the key, and every other column shows the value.
			return (column == 0) ? key : value;
		}
	}

	private NodeTreeModel treeModel = new NodeTreeModel();
}
