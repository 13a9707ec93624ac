/*
 * Builds textures from a packed archive file and hands them out by id or by row and column, with
 * each texture's pixel work left to its PixmapSource. The constructor passes the file to
 * BaseArchive, and then loadSamples parses one directory section into a folder. It maps numeric
 * ids to folder entries and creates one LazyTexture per object that each entry's BtxDecoder header
 * reports. loadTiles parses another directory section into palettes, frame grids and chunk data
 * and fills a 65-by-6 tile table, which getFrame reads after bringing out-of-range row and column
 * values back into range. The parsed loaders and decoders are captured by the texture sources and
 * live as long as those sources do.
 */
package com.dortarix.ax.super_.archive.sound;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.super_.archive.ArchiveFile;
import com.dortarix.ax.super_.codec.case_.ChunkReader;
import com.dortarix.ax.super_.codec.case_.FrameReader;
import com.dortarix.ax.super_.codec.case_.PaletteLoader;
import com.dortarix.ax.super_.codec.case_.PixelGrid;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.F.texture.BaseArchive;
import com.dortarix.ax.super_.F.texture.BtxDecoder;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.format.default_.Section;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.PixmapSource;

import gnu.trove.map.hash.TShortShortHashMap;
import gnu.trove.map.hash.TShortObjectHashMap;

import java.io.File;

public final class SpriteArchive extends BaseArchive {

	/**
	 * Keyed by the ids in indexMap. Ids that name the same entry hold the very same array
	 * instance, so a change to one array shows through all of them. Ids whose section is null or
	 * fails to decode get no key here.
	 */
	public TShortObjectHashMap<LazyTexture[]> frames;
	public static short[] lookupC={2,0,4,2,3,0,1,4,5};
	public static short[] lookupA={11,0,2,12,14,8,10,1,3,11};
	/**
	 * Wherever lookupA holds a value from 0 to 3, lookupB holds the same value, and elsewhere it
	 * holds one more, so 11 pairs with 12 and 14 with 15.
	 */
	public static short[] lookupB={12,0,2,13,15,9,11,1,3,12};
	private TShortShortHashMap indexMap;
	/**
	 * Rows 0 to 63 each get six sprite textures from loadTiles. Row 64 gets only two, in slots 0
	 * and 1, and its slots 2 to 5 stay null.
	 */
	private LazyTexture[][] tiles;

	public SpriteArchive(File file) {
		super(file,"IPG","IPK");
		// Must be allocated before loadTiles, which writes into it; loadSamples never touches it.
		tiles = new LazyTexture[65][6];
		// loadSamples runs before loadTiles, but the two read separate directories and write
		// separate fields, so neither uses the other's result.
		loadSamples ();
		loadTiles();
	}

	public final LazyTexture getFrame(byte frame,int index)
	{
		// indices below 3 select the extra images stored in row 64
		LazyTexture lazyTexture;if(index<3)
		lazyTexture=tiles[64][index-1];
		else {
		// Indices 3 to 8 become columns 0 to 5, and anything larger falls back to column 0, so
		// index 9 becomes 6 and then 0.
		index-=3;
		if(index>=6)index=0;
		// A negative byte is read as unsigned and wrapped by the row count, so -1 gives 255 % 65 =
		// 60 and 100 gives 100 % 65 = 35. A frame of 64 passes unchanged and reaches row 64, where
		// columns 2 to 5 hold null.
		if(frame<0||frame>=tiles.length)
		frame=(byte)((frame&0xFF)%tiles.length);
		lazyTexture=tiles[frame][index];
		}return lazyTexture;
	}

	/**
	 * Resolves the sound data by path in the archive tree and wraps it in an ArchiveFile bound to
	 * this archive.
	 */
	@Override protected final void loadSoundData(){soundData=new ArchiveFile(this,getTree().getFile("/data/sound/gs_sound_data.sdat"));}

	/**
	 * Each call replaces frames and indexMap with new maps and builds new texture arrays, so
	 * arrays handed out earlier are not updated.
	 */
	public final void loadSamples ()
	{frames = new TShortObjectHashMap<LazyTexture[]>();

	// effect id -> 1-based entry number in the folder
	indexMap = new TShortShortHashMap();

	indexMap.put((short) 0, (short) 70);
	indexMap.put((short) 1, (short) 171);
	indexMap.put((short) 2, (short) 72);
	indexMap.put((short) 3, (short) 74);
	indexMap.put((short) 60, (short) 38);
	indexMap.put((short) 14, (short) 70);
	indexMap.put((short) 15, (short) 71);
	indexMap.put((short) 16, (short) 114);
	indexMap.put((short) 17, (short) 115);
	indexMap.put((short) 21, (short) 122);
	indexMap.put((short) 22, (short) 6);
	indexMap.put((short) 18, (short) 116);
	indexMap.put((short) 23, (short) 146);
	indexMap.put((short) 31, (short) 128);
	indexMap.put((short) 19, (short) 121);
	indexMap.put((short) 24, (short) 7);
	indexMap.put((short) 20, (short) 117);
	indexMap.put((short) 27, (short) 131);
	indexMap.put((short) 30, (short) 127);
	indexMap.put((short) 28, (short) 29);
	indexMap.put((short) 32, (short) 19);
	indexMap.put((short) 47, (short) 9);
	indexMap.put((short) 48, (short) 120);
	indexMap.put((short) 29, (short) 14);
	indexMap.put((short) 59, (short) 30);
	indexMap.put((short) 33, (short) 129);
	indexMap.put((short) 35, (short) 20);
	indexMap.put((short) 39, (short) 142);
	indexMap.put((short) 40, (short) 143);
	indexMap.put((short) 41, (short) 123);
	indexMap.put((short) 42, (short) 126);
	indexMap.put((short) 52, (short) 137);
	indexMap.put((short) 58, (short) 85);
	indexMap.put((short) 50, (short) 174);
	indexMap.put((short) 43, (short) 139);
	indexMap.put((short) 44, (short) 140);
	indexMap.put((short) 45, (short) 12);
	indexMap.put((short) 46, (short) 118);
	indexMap.put((short) 54, (short) 49);
	indexMap.put((short) 55, (short) 26);
	indexMap.put((short) 61, (short) 138);
	indexMap.put((short) 62, (short) 145);
	indexMap.put((short) 63, (short) 183);
	indexMap.put((short) 57, (short) 144);
	indexMap.put((short) 90, (short) 190);
	indexMap.put((short) 37, (short) 2);
	indexMap.put((short) 36, (short) 140);
	indexMap.put((short) 38, (short) 1);
	indexMap.put((short) 56, (short) 132);
	indexMap.put((short) 53, (short) 180);
	indexMap.put((short) 91, (short) 58);
	indexMap.put((short) 64, (short) 134);
	indexMap.put((short) 67, (short) 56);
	indexMap.put((short) 92, (short) 95);
	indexMap.put((short) 71, (short) 161);
	indexMap.put((short) 25, (short) 122);
	indexMap.put((short) 26, (short) 186);
	indexMap.put((short) 78, (short) 129);
	indexMap.put((short) 79, (short) 157);
	indexMap.put((short) 34, (short) 19);
	indexMap.put((short) 68, (short) 133);
	indexMap.put((short) 69, (short) 194);
	indexMap.put((short) 70, (short) 57);
	indexMap.put((short) 65, (short) 135);
	indexMap.put((short) 66, (short) 136);
	indexMap.put((short) 96, (short) 93);
	indexMap.put((short) 97, (short) 92);
	indexMap.put((short) 69, (short) 57);
	indexMap.put((short) 49, (short) 175);
	indexMap.put((short) 89, (short) 3);
	indexMap.put((short) 75, (short) 158);
	indexMap.put((short) 80, (short) 168);
	indexMap.put((short) 81, (short) 165);
	indexMap.put((short) 82, (short) 163);
	indexMap.put((short) 83, (short) 166);
	indexMap.put((short) 84, (short) 156);
	indexMap.put((short) 87, (short) 226);
	indexMap.put((short) 86, (short) 169);
	indexMap.put((short) 85, (short) 164);
	indexMap.put((short) 73, (short) 182);
	indexMap.put((short) 76, (short) 192);
	indexMap.put((short) 77, (short) 124);
	indexMap.put((short) 74, (short) 159);
	indexMap.put((short) 72, (short) 170);
	indexMap.put((short) 95, (short) 94);
	indexMap.put((short) 51, (short) 162);
	indexMap.put((short) 109, (short) 195);
	indexMap.put((short) 107, (short) 229);
	indexMap.put((short) 110, (short) 319);
	indexMap.put((short) 118, (short) 437);
	indexMap.put((short) 119, (short) 414);
	indexMap.put((short) 121, (short) 353);
	indexMap.put((short) 122, (short) 328);
	indexMap.put((short) 123, (short) 331);
	indexMap.put((short) 124, (short) 332);
	indexMap.put((short) 125, (short) 351);
	indexMap.put((short) 126, (short) 385);
	indexMap.put((short) 127, (short) 399);
	indexMap.put((short) 128, (short) 378);
	indexMap.put((short) 129, (short) 379);
	indexMap.put((short) 130, (short) 365);
	indexMap.put((short) 131, (short) 339);
	indexMap.put((short) 132, (short) 383);
	indexMap.put((short) 133, (short) 320);
	indexMap.put((short) 135, (short) 229);
	indexMap.put((short) 136, (short) 444);
	indexMap.put((short) 137, (short) 445);
	indexMap.put((short) 138, (short) 443);
	indexMap.put((short) 148, (short) 719);
	indexMap.put((short) 149, (short) 718);
	indexMap.put((short) 150, (short) 717);
	indexMap.put((short) 139, (short) 449);
	indexMap.put((short) 140, (short) 450);
	indexMap.put((short) 141, (short) 575);
	indexMap.put((short) 143, (short) 574);
	indexMap.put((short) 142, (short) 576);
	indexMap.put((short) 144, (short) 212);
	indexMap.put((short) 145, (short) 211);
	indexMap.put((short) 146, (short) 582);
	indexMap.put((short) 111, (short) 403);
	indexMap.put((short) 134, (short) 366);
	indexMap.put((short) 147, (short) 439);
	indexMap.put((short) 112, (short) 361);
	indexMap.put((short) 114, (short) 316);
	indexMap.put((short) 117, (short) 412);
	indexMap.put((short) 120, (short) 69);
	indexMap.put((short) 115, (short) 338);
	indexMap.put((short) 116, (short) 314);
	indexMap.put((short) 113, (short) 334);
	indexMap.put((short) 88, (short) 193);
	indexMap.put((short) 1005, (short) 1);
	indexMap.put((short) 1006, (short) 2);
	indexMap.put((short) 1007, (short) 121);
	indexMap.put((short) 1008, (short) 6);
	indexMap.put((short) 1009, (short) 28);
	indexMap.put((short) 1010, (short) 120);
	indexMap.put((short) 1011, (short) 114);
	indexMap.put((short) 1012, (short) 115);
	indexMap.put((short) 1013, (short) 9);
	indexMap.put((short) 1014, (short) 7);
	indexMap.put((short) 1015, (short) 28);
	indexMap.put((short) 1016, (short) 8);
	indexMap.put((short) 1017, (short) 35);
	indexMap.put((short) 1018, (short) 18);
	indexMap.put((short) 1019, (short) 17);
	indexMap.put((short) 1020, (short) 13);
	indexMap.put((short) 1021, (short) 19);
	indexMap.put((short) 1022, (short) 20);
	indexMap.put((short) 1026, (short) 125);
	indexMap.put((short) 1023, (short) 58);
	indexMap.put((short) 1024, (short) 6);
	indexMap.put((short) 1025, (short) 127);
	indexMap.put((short) 1027, (short) 30);
	indexMap.put((short) 1028, (short) 56);
	indexMap.put((short) 1029, (short) 129);
	indexMap.put((short) 1030, (short) 130);
	indexMap.put((short) 1031, (short) 50);
	indexMap.put((short) 1032, (short) 51);
	indexMap.put((short) 1033, (short) 11);
	indexMap.put((short) 1034, (short) 15);
	indexMap.put((short) 1035, (short) 4);
	indexMap.put((short) 1036, (short) 5);
	indexMap.put((short) 1037, (short) 34);
	indexMap.put((short) 1038, (short) 68);
	indexMap.put((short) 1039, (short) 185);
	indexMap.put((short) 1040, (short) 85);
	indexMap.put((short) 1042, (short) 139);
	indexMap.put((short) 1043, (short) 140);
	indexMap.put((short) 1044, (short) 49);
	indexMap.put((short) 1045, (short) 56);
	indexMap.put((short) 1046, (short) 26);
	indexMap.put((short) 1047, (short) 118);
	indexMap.put((short) 1048, (short) 40);
	indexMap.put((short) 1049, (short) 54);
	indexMap.put((short) 1050, (short) 52);
	indexMap.put((short) 1051, (short) 47);
	indexMap.put((short) 1052, (short) 7);
	indexMap.put((short) 1053, (short) 115);
	indexMap.put((short) 1054, (short) 114);
	indexMap.put((short) 1055, (short) 36);
	indexMap.put((short) 1056, (short) 21);
	indexMap.put((short) 1057, (short) 22);
	indexMap.put((short) 1058, (short) 134);
	indexMap.put((short) 1059, (short) 95);
	indexMap.put((short) 1065, (short) 9);
	indexMap.put((short) 1066, (short) 122);
	indexMap.put((short) 1067, (short) 68);
	indexMap.put((short) 1068, (short) 32);
	indexMap.put((short) 1076, (short) 478);
	indexMap.put((short) 1077, (short) 380);
	indexMap.put((short) 1078, (short) 305);
	indexMap.put((short) 1079, (short) 495);
	indexMap.put((short) 1080, (short) 323);
	indexMap.put((short) 1081, (short) 564);
	indexMap.put((short) 1082, (short) 94);
	indexMap.put((short) 1083, (short) 24);
	indexMap.put((short) 1084, (short) 25);
	indexMap.put((short) 1085, (short) 136);
	indexMap.put((short) 1086, (short) 93);
	indexMap.put((short) 1087, (short) 92);
	indexMap.put((short) 1095, (short) 619);
	indexMap.put((short) 1096, (short) 619);
	indexMap.put((short) 1098, (short) 594);
	indexMap.put((short) 1099, (short) 46);
	indexMap.put((short) 1110, (short) 33);
	indexMap.put((short) 1116, (short) 58);
	indexMap.put((short) 1134, (short) 60);
	indexMap.put((short) 1136, (short) 68);
	indexMap.put((short) 1187, (short) 711);
	indexMap.put((short) 1188, (short) 712);
	indexMap.put((short) 1189, (short) 162);
	indexMap.put((short) 1190, (short) 40);
	indexMap.put((short) 1200, (short) 708);
	indexMap.put((short) 1201, (short) 709);
	indexMap.put((short) 1202, (short) 710);
	indexMap.put((short) 1203, (short) 631);
	indexMap.put((short) 1204, (short) 683);
	indexMap.put((short) 1208, (short) 594);
	indexMap.put((short) 1209, (short) 323);
	indexMap.put((short) 1210, (short) 485);
	indexMap.put((short) 1211, (short) 609);
	indexMap.put((short) 1212, (short) 683);
	indexMap.put((short) 1213, (short) 140);
	indexMap.put((short) 1214, (short) 629);
	indexMap.put((short) 1220, (short) 592);
	indexMap.put((short) 1223, (short) 57);
	indexMap.put((short) 1225, (short) 612);
	indexMap.put((short) 1226, (short) 687);
	indexMap.put((short) 1227, (short) 135);
	indexMap.put((short) 1228, (short) 187);
	indexMap.put((short) 1229, (short) 450);
	indexMap.put((short) 1232, (short) 717);
	indexMap.put((short) 1237, (short) 580);
	indexMap.put((short) 1238, (short) 581);

	// Parses section 1 of this directory into the folder whose entries the values of indexMap
	// number.
	Section section=getTree().getDirectory(61451).sections.get(1);
	Folder folder=new TreeArchiveReader().parse(this,section);
	// ids mapped to the same entry share one set of textures
	TShortObjectHashMap<LazyTexture[]> sounds=new TShortObjectHashMap<LazyTexture[]>();
	// The key order of the Trove map is not fixed, but the sharing doesn't depend on it: whichever
	// id reaches an entry first decodes its header, and later ids reuse the cached array.
	for(short _key:indexMap.keys()){
	short index=indexMap.get(_key);
	if(sounds.containsKey(index))
	frames.put(_key,sounds.get(index));
	else{
	// Turns the 1-based entry number into a list position, so id 0, mapped to entry 70, reads
	// folder.sections.get(69).
	Section sectionData=folder.sections.get((int)index-1);
	if(sectionData==null)continue;
	final BtxDecoder decoder=new BtxDecoder(sectionData.openBuffer(false));
	// Ids skipped here are not cached, so every other id naming the same entry repeats the lookup
	// and the decode attempt.
	if(!decoder.loaded)continue;
	// One texture per object counted in the decoder header; a count of zero still stores an empty
	// array for the id and in the cache.
	LazyTexture[] textures=new LazyTexture[decoder.header.objectSection.count];
	for(int i=0;i<decoder.header.objectSection.count;++i){
	final int index2;
	// Copied into a final local because the anonymous PixmapSource can only capture effectively
	// final variables, and i changes on each pass.
	index2=i;
	textures[i]=new LazyTexture(new PixmapSource(){
	// Each call reopens the section buffer and decodes object index2 using the header that decoder
	// has already parsed, so no pixels are decoded while loadSamples runs.
	@Override public final Pixmap createPixmap(){return BtxDecoder.decode(sectionData.openBuffer(false),decoder,index2,0);}
	});
	}frames.put( _key,textures);
	// Caching under the entry number, not the id, is what lets the containsKey check above hand
	// the same array to later ids.
	sounds.put( index,textures);
	}}
	}
	

	public final void loadTiles() {
		// Parses section 6 of this directory into one folder. Sections 10 and 8 become palettes, 6
		// and 7 feed the two extra images, and 12 to 139 feed the 64 sprite rows.
		Section volatile_2=getTree().getDirectory(61466).sections.get(6);
		Folder tiledata=new TreeArchiveReader().parse(this,volatile_2);
		Section section = tiledata.sections.get(10);
		final PaletteLoader paletteA = new PaletteLoader(section);
		// The palettes, grid and chunks are loaded here, while the constructor runs; only the
		// rendering into a Pixmap is left to the sources below.
		paletteA.load();
		Section palette=tiledata.sections.get(8);
		final PaletteLoader paletteB=new PaletteLoader(palette);
		paletteB.load();
		Section frameSection = tiledata.sections.get(6);
		final PixelGrid pixelGrid = new FrameReader(frameSection);
		pixelGrid.process();
		Section tileSection = tiledata.sections.get(7);
		final ChunkReader chunks = new ChunkReader(tileSection, false);
		chunks.load();
		// Both extra images share paletteB, chunks and pixelGrid and differ only in the argument 6
		// or 7. They fill row 64, slots 0 and 1, which getFrame returns for indices 1 and 2.
		tiles[64][0]=new LazyTexture(new PixmapSource(){@Override public final Pixmap createPixmap(){return paletteB.render(chunks,pixelGrid,6,16,16);}});
		tiles[64][1]=new LazyTexture(new PixmapSource(){@Override public final Pixmap createPixmap(){return paletteB.render(chunks,pixelGrid,7,16,16);}});
		for(int i=0;i<64;++i){
		// Row i pairs frame section i+12 with chunk section i+76, so row 0 uses 12 and 76 and row
		// 63 uses 75 and 139, and the two ranges never overlap.
		Section frameSection2 = tiledata.sections.get(i+12);
		final FrameReader pixelGrid2 = new FrameReader(frameSection2);
		pixelGrid2.process();
		Section tileSection2 = tiledata.sections.get(i+76);
		final ChunkReader chunks2 = new ChunkReader(tileSection2, false);
		chunks2.load();
		for(byte z=0;z<6;++z)
			{final byte z2;
			// Same capture rule as index2 in loadSamples: z changes on each pass, so each source
			// needs its own final copy.
			z2=z;
		// The six textures of a row share paletteA, chunks2 and pixelGrid2 and differ only in z2.
		// The other numeric arguments are the same for every row.
		tiles[i][z]=new LazyTexture(new PixmapSource(){@Override public final Pixmap createPixmap(){return paletteA.renderSprite(chunks2,pixelGrid2,z2,16,32,-16);}});
		}}}}
