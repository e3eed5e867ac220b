/*
 * Builds and runs one race level. The constructor resets shared Bugsrace flags and gives each
 * level its own state. That state is a rank table, fixed pools of deploy spots, acorns, oils,
 * poisons, explosions and items, a racing path chosen by num in cargaCaminos, and a 256 by 256
 * height grid read from an asset that also marks deploy spots. Each pool is filled with
 * placeholder objects up front, and a count such as nbellotas says how many leading slots are in
 * use, so the refresh methods only walk that prefix. During play, creaDeploys turns a call counter
 * into random items placed on free deploy spots, while the static ranking and eliminaPeorRanking
 * order the six bugs by progress and drop the last one. Bugsrace holds most shared state: the bugs
 * array, textures, music player and the ultimo counter of remaining bugs.
 */
package drowning.zebra.bugsracefree;

import android.media.MediaPlayer;
import android.util.Log;

import drowning.zebra.explosion.Explosion;
import drowning.zebra.explosion.IExplosion;
import drowning.zebra.explosion.Impact;
import drowning.zebra.forniture.Forniture;
import drowning.zebra.ia.OrdenarPorRank;
import drowning.zebra.ia.Path;
import drowning.zebra.ia.Rank;
import drowning.zebra.items.Deploy;
import drowning.zebra.items.Item;
import drowning.zebra.weapons.Aceite;
import drowning.zebra.weapons.Bellota;
import drowning.zebra.weapons.Veneno;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Random;

public class Level {
	int totaladornos ;
	int totalbellotas = 15;
	int totalaceites = 30;
	int totalvenenos = 30;
	/**
	 * Static and shared by every Level; each constructor replaces it with a fresh six-entry table
	 * that the static ranking method sorts in place.
	 */
	static Rank [] rank;
	int laps;
	public Forniture [] adornos;
	/**
	 * Racing path for this level, filled point by point in cargaCaminos and possibly reversed
	 * there.
	 */
	public Path camino = new Path();
	/**
	 * Index of the first and of the last active adorno, set by refreshIndicesAdornos.
	 */
	public int inda,inua;
	int num;
	public float  scrolly;
	int totaldeploys ;
	public Deploy [] deploys;
	/**
	 * Number of slots in use at the front of the deploys, bellotas, aceites and venenos pools;
	 * every refresh loop stops at these counts, not at the array length.
	 */
	public int ndeploys,nbellotas,naceites,nvenenos;
	public Bellota [] bellotas;
	public Aceite [] aceites;
	public Veneno [] venenos;
	/**
	 * Height grid read from the level asset, indexed [column][row], where the column is the byte's
	 * position inside a 256-byte row of the file.
	 */
	public byte [][] alturas;
	public Random rand;
	/**
	 * One array for two kinds: the first totalbooms slots hold Explosion objects and the rest hold
	 * Impact objects, and the two free-slot searches keep to their own half.
	 */
	public IExplosion [] explosions ;
	public Item []items;
	public int nitems;
	/**
	 * Call counter for creaDeploys; a new item is placed each time it reaches 65, after which it
	 * starts again from 0.
	 */
	public int contitems;
	int totalbooms,totalimpacts,totalexplosions,totalitems;
	public static boolean playimpact = false;
	//Constructor del nivel
	Level(int n){
		// Marks textures as not loaded, so whatever checks this flag reloads them for the new
		// level.
		Bugsrace.texturas_cargadas = false;
		num = n;
		this.scrolly= 0;
		// Six bugs start the race; eliminaPeorRanking counts this down and ends the level when it
		// reaches 1.
		Bugsrace.ultimo=6;
		laps = 6;
		// The rank table is sized by laps, and ranking() indexes rank[0] to rank[5], so laps must
		// stay at least 6 for that method to work.
		rank = new Rank[laps];
		for ( int j = 0; j < laps ; j++) rank[j] = new Rank(0, 0, 0.0f);
		totaldeploys = 30;
		this.deploys = new Deploy[totaldeploys];
		// Deploy slots start at (-1,-1) and only get real coordinates when the height asset marks
		// a spot; ndeploys counts those filled.
		for (int j = 0 ; j < totaldeploys ; j++) this.deploys[j] = new Deploy(-1, -1, 0);
		this.ndeploys = 0;
		this.bellotas = new Bellota[totalbellotas];
		// Placeholders are parked at (-100,-100) with a large last argument, so the unused slots
		// sit away from the 0 to 1024 play area until a weapon is launched into them.
		for (int j = 0 ; j < totalbellotas ; j++) this.bellotas[j] = new Bellota(-100.0f, -100.0f, 0.0f, 0.0f, 99999);
		this.nbellotas= 0;
		this.aceites = new Aceite[totalaceites];
		for (int j = 0 ; j < totalaceites ; j++) this.aceites[j] = new Aceite(-100.0f, -100.0f, 99999);
		this.naceites= 0;
		this.venenos = new Veneno[totalvenenos];
		for (int j = 0 ; j < totalvenenos ; j++) this.venenos[j] = new Veneno(-100.0f, -100.0f, 99999);
		this.nvenenos= 0 ;
		this.contitems = 0;
		// Needs num set first, since the path branch is chosen by it.
		cargaCaminos();
		// Must be allocated before cargaAlturasyDeploys, which writes into it; for any n outside 1
		// to 9 the grid stays all zeros and ndeploys stays 0, so deployItem then has nowhere to
		// place items.
		alturas = new byte[256][256];

		if (n==1) cargaAlturasyDeploys("level1_high.raw");
		if (n==2) cargaAlturasyDeploys("level2_high.raw");
		if (n==3) cargaAlturasyDeploys("level3_high.raw");
		if (n==4) cargaAlturasyDeploys("level4_high.raw");
		if (n==5) cargaAlturasyDeploys("level5_high.raw");
		if (n==6) cargaAlturasyDeploys("level6_high.raw");
		if (n==7) cargaAlturasyDeploys("level7_high.raw");
		if (n==8) cargaAlturasyDeploys("level8_high.raw");
		if (n==9) cargaAlturasyDeploys("level9_high.raw");
		this.totalbooms = 50;
		this.totalimpacts = 50;
		this.totalitems = 50;
		this.rand = new Random();
		// 50 + 50 = 100 slots: indices 0 to 49 are explosions and 50 to 99 are impacts.
		this.totalexplosions = this.totalbooms + this.totalimpacts;
		this.explosions = new IExplosion[this.totalexplosions];
		for (int j =0; j < this.totalbooms;j++) this.explosions[j] = new Explosion(-100.0f,-100.0f);
		for (int j = this.totalbooms; j < totalexplosions; j++) this.explosions[j] = new Impact(-100.0f,-100.0f);
		this.items = new Item[totalitems];
		for ( int j = 0 ; j < totalitems ; j++) this.items[j] = new Item(-100f, -100f, 0) ;
		this.nitems = 0;
		// With music on, any earlier level player is stopped and released before being replaced,
		// so only one level track player is held at a time.
		if (Bugsrace.music ){
			if(Bugsrace.mediap_nivel != null){
				Bugsrace.mediap_nivel.stop();
				Bugsrace.mediap_nivel.release();
			}
			Bugsrace.mediap_nivel = MediaPlayer.create(Bugsrace.context,R.raw.marikitasdelmal);
			// MediaPlayer.create returns null when the resource cannot be opened, hence the check
			// before setLooping; playback itself is not started here.
			if (Bugsrace.mediap_nivel != null) Bugsrace.mediap_nivel.setLooping(true);
		}
		// Asks for a collection after the large allocations above and the discarded previous
		// level.
		System.gc();
		// Flags are set last, once every pool, the path and the height grid exist.
		Bugsrace.level_running = true;
		Bugsrace.initmusic = false;
	}

	//Carga los caminos del Nivel

	private void cargaCaminos(){
		// Each branch adds its points in race order, so the order of the calls is the order of the
		// path. The third argument is true on the first point, the last point and a few points in
		// between. Coordinates lie roughly within 0 to 1024, the same range the height grid maps
		// to (4 units per cell), and each path ends close to its first point so the lap closes.
		if (num == 1) {
			camino.addPoint(379,87,true);
			camino.addPoint(337,86,false);
			camino.addPoint(297,86,false);
			camino.addPoint(261,86,false);
			camino.addPoint(217,84,false);
			camino.addPoint(155,86,true);
			camino.addPoint(125,89,false);
			camino.addPoint(95,101,false);
			camino.addPoint(77,137,false);
			camino.addPoint(64,182,false);
			camino.addPoint(65,228,true);
			camino.addPoint(69,281,false);
			camino.addPoint(73,329,false);
			camino.addPoint(75,367,false);
			camino.addPoint(79,409,false);
			camino.addPoint(81,450,false);
			camino.addPoint(81,490,false);
			camino.addPoint(75,550,true);
			camino.addPoint(81,596,false);
			camino.addPoint(90,638,false);
			camino.addPoint(96,686,false);
			camino.addPoint(122,746,false);
			camino.addPoint(147,802,false);
			camino.addPoint(189,848,false);
			camino.addPoint(243,885,false);
			camino.addPoint(312,904,false);
			camino.addPoint(381,917,false);
			camino.addPoint(450,926,false);
			camino.addPoint(504,927,false);
			camino.addPoint(598,926,false);
			camino.addPoint(681,922,false);
			camino.addPoint(752,917,false);
			camino.addPoint(826,894,false);
			camino.addPoint(870,860,false);
			camino.addPoint(882,819,true);
			camino.addPoint(890,779,false);
			camino.addPoint(888,741,false);
			camino.addPoint(854,719,false);
			camino.addPoint(799,704,false);
			camino.addPoint(731,698,false);
			camino.addPoint(637,673,false);
			camino.addPoint(588,633,false);
			camino.addPoint(543,594,false);
			camino.addPoint(520,548,false);
			camino.addPoint(506,483,false);
			camino.addPoint(509,433,false);
			camino.addPoint(541,373,false);
			camino.addPoint(582,343,false);
			camino.addPoint(630,324,false);
			camino.addPoint(715,309,false);
			camino.addPoint(784,305,true);
			camino.addPoint(831,293,false);
			camino.addPoint(881,274,false);
			camino.addPoint(908,235,false);
			camino.addPoint(904,194,false);
			camino.addPoint(880,153,false);
			camino.addPoint(828,116,false);
			camino.addPoint(780,112,false);
			camino.addPoint(713,104,false);
			camino.addPoint(659,98,false);
			camino.addPoint(612,91,false);
			camino.addPoint(549,91,true);
			camino.addPoint(501,85,false);
			camino.addPoint(461,81,false);
			camino.addPoint(428,78,true);
		}
		
		// Level 2 path: starts near the top middle and runs down the left side, across the bottom,
		// up the right side and back along the top.
		if (num ==2) {
			camino.addPoint(495,97,true);
			camino.addPoint(465,98,false);
			camino.addPoint(417,97,false);
			camino.addPoint(366,99,false);
			camino.addPoint(301,110,false);
			camino.addPoint(242,135,false);
			camino.addPoint(185,179,false);
			camino.addPoint(137,258,false);
			camino.addPoint(105,324,false);
			camino.addPoint(88,394,false);
			camino.addPoint(88,441,false);
			camino.addPoint(82,508,true);
			camino.addPoint(78,571,false);
			camino.addPoint(78,649,false);
			camino.addPoint(86,716,false);
			camino.addPoint(109,761,false);
			camino.addPoint(145,814,false);
			camino.addPoint(174,860,false);
			camino.addPoint(204,889,false);
			camino.addPoint(245,915,false);
			camino.addPoint(294,921,false);
			camino.addPoint(336,922,false);
			camino.addPoint(372,909,false);
			camino.addPoint(412,893,false);
			camino.addPoint(466,866,true);
			camino.addPoint(520,856,false);
			camino.addPoint(581,890,false);
			camino.addPoint(630,914,false);
			camino.addPoint(694,923,false);
			camino.addPoint(774,921,false);
			camino.addPoint(804,881,false);
			camino.addPoint(794,837,false);
			camino.addPoint(798,787,true);
			camino.addPoint(799,744,false);
			camino.addPoint(804,717,false);
			camino.addPoint(802,672,false);
			camino.addPoint(836,625,false);
			camino.addPoint(882,592,false);
			camino.addPoint(916,529,false);
			camino.addPoint(920,454,false);
			camino.addPoint(925,400,false);
			camino.addPoint(923,330,false);
			camino.addPoint(910,272,false);
			camino.addPoint(887,218,false);
			camino.addPoint(854,178,false);
			camino.addPoint(819,140,false);
			camino.addPoint(781,118,false);
			camino.addPoint(723,112,false);
			camino.addPoint(675,99,false);
			camino.addPoint(643,94,false);
			camino.addPoint(605,94,false);
			camino.addPoint(573,93,false);
			camino.addPoint(535,94,true);
		}
		
		// Level 3 path: the middle part crosses itself, running from about (244,388) toward
		// (642,888) and later from (345,886) back up to (754,330).
		if (num == 3){
			camino.addPoint(486,122,true);
			camino.addPoint(462,119,false);
			camino.addPoint(435,119,false);
			camino.addPoint(411,118,false);
			camino.addPoint(389,118,false);
			camino.addPoint(370,117,false);
			camino.addPoint(349,117,false);
			camino.addPoint(314,117,false);
			camino.addPoint(285,121,false);
			camino.addPoint(260,130,false);
			camino.addPoint(232,153,false);
			camino.addPoint(215,186,false);
			camino.addPoint(204,220,false);
			camino.addPoint(199,257,false);
			camino.addPoint(201,299,false);
			camino.addPoint(206,338,false);
			camino.addPoint(222,364,false);
			camino.addPoint(244,388,true);
			camino.addPoint(267,417,false);
			camino.addPoint(291,440,false);
			camino.addPoint(317,463,false);
			camino.addPoint(341,486,false);
			camino.addPoint(362,515,false);
			camino.addPoint(387,545,false);
			camino.addPoint(409,578,false);
			camino.addPoint(432,605,false);
			camino.addPoint(450,633,false);
			camino.addPoint(477,669,false);
			camino.addPoint(494,702,false);
			camino.addPoint(511,730,false);
			camino.addPoint(528,761,false);
			camino.addPoint(546,789,false);
			camino.addPoint(569,816,false);
			camino.addPoint(592,841,false);
			camino.addPoint(614,861,false);
			camino.addPoint(642,888,true);
			camino.addPoint(671,897,false);
			camino.addPoint(705,901,false);
			camino.addPoint(745,896,false);
			camino.addPoint(784,890,false);
			camino.addPoint(832,882,false);
			camino.addPoint(886,860,false);
			camino.addPoint(913,832,false);
			camino.addPoint(928,794,false);
			camino.addPoint(928,755,false);
			camino.addPoint(922,713,false);
			camino.addPoint(903,688,false);
			camino.addPoint(878,661,true);
			camino.addPoint(869,642,false);
			camino.addPoint(844,622,false);
			camino.addPoint(834,611,false);
			camino.addPoint(814,586,false);
			camino.addPoint(779,567,false);
			camino.addPoint(733,560,false);
			camino.addPoint(698,556,false);
			camino.addPoint(654,555,false);
			camino.addPoint(601,556,false);
			camino.addPoint(553,556,false);
			camino.addPoint(483,557,false);
			camino.addPoint(426,554,false);
			camino.addPoint(370,559,false);
			camino.addPoint(312,560,false);
			camino.addPoint(246,568,false);
			camino.addPoint(213,578,false);
			camino.addPoint(186,592,false);
			camino.addPoint(167,606,false);
			camino.addPoint(143,627,false);
			camino.addPoint(122,650,true);
			camino.addPoint(107,675,false);
			camino.addPoint(93,707,false);
			camino.addPoint(85,735,false);
			camino.addPoint(80,767,false);
			camino.addPoint(77,803,false);
			camino.addPoint(89,836,false);
			camino.addPoint(107,867,false);
			camino.addPoint(136,889,false);
			camino.addPoint(166,907,false);
			camino.addPoint(199,913,false);
			camino.addPoint(231,917,false);
			camino.addPoint(261,916,false);
			camino.addPoint(287,911,false);
			camino.addPoint(320,903,false);
			camino.addPoint(345,886,true);
			camino.addPoint(375,858,false);
			camino.addPoint(400,834,false);
			camino.addPoint(422,807,false);
			camino.addPoint(447,778,false);
			camino.addPoint(473,742,false);
			camino.addPoint(517,679,false);
			camino.addPoint(559,632,false);
			camino.addPoint(581,609,false);
			camino.addPoint(610,583,false);
			camino.addPoint(648,530,false);
			camino.addPoint(672,504,false);
			camino.addPoint(688,469,false);
			camino.addPoint(708,431,false);
			camino.addPoint(720,399,false);
			camino.addPoint(735,372,false);
			camino.addPoint(754,330,true);
			camino.addPoint(772,287,false);
			camino.addPoint(777,245,false);
			camino.addPoint(772,195,false);
			camino.addPoint(753,163,false);
			camino.addPoint(726,141,false);
			camino.addPoint(681,136,false);
			camino.addPoint(627,125,false);
			camino.addPoint(588,123,false);
			camino.addPoint(564,122,false);
			camino.addPoint(545,122,false);
			camino.addPoint(525,122,false);
			camino.addPoint(509,120,true);
		}
		
		// Level 4 path.
		if (num ==4) {
			camino.addPoint(511, 84, true);
			camino.addPoint(487, 85, false);
			camino.addPoint(451, 85, false);
			camino.addPoint(395, 86, false);
			camino.addPoint(338, 99, false);
			camino.addPoint(317, 141, false);
			camino.addPoint(316, 196, false);
			camino.addPoint(313, 245, false);
			camino.addPoint(284, 278, false);
			camino.addPoint(244, 285, false);
			camino.addPoint(212, 280, false);
			camino.addPoint(150, 274, false);
			camino.addPoint(113, 290, false);
			camino.addPoint(97, 339, false);
			camino.addPoint(94, 388, false);
			camino.addPoint(93, 430, false);
			camino.addPoint(89, 489, true);
			camino.addPoint(93, 538, false);
			camino.addPoint(95, 586, false);
			camino.addPoint(103, 638, false);
			camino.addPoint(117, 679, false);
			camino.addPoint(149, 707, false);
			camino.addPoint(192, 713, false);
			camino.addPoint(246, 713, false);
			camino.addPoint(290, 734, false);
			camino.addPoint(287, 792, false);
			camino.addPoint(285, 843, false);
			camino.addPoint(282, 892, false);
			camino.addPoint(298, 938, false);
			camino.addPoint(346, 958, false);
			camino.addPoint(401, 960, false);
			camino.addPoint(459, 966, true);
			camino.addPoint(506, 955, false);
			camino.addPoint(549, 949, false);
			camino.addPoint(591, 942, false);
			camino.addPoint(634, 937, false);
			camino.addPoint(697, 914, false);
			camino.addPoint(747, 888, false);
			camino.addPoint(769, 843, false);
			camino.addPoint(772, 803, false);
			camino.addPoint(777, 753, false);
			camino.addPoint(821, 737, false);
			camino.addPoint(870, 727, false);
			camino.addPoint(911, 698, false);
			camino.addPoint(915, 665, false);
			camino.addPoint(921, 599, false);
			camino.addPoint(923, 537, false);
			camino.addPoint(916, 472, false);
			camino.addPoint(913, 398, false);
			camino.addPoint(913, 330, false);
			camino.addPoint(913, 275, false);
			camino.addPoint(862, 249, false);
			camino.addPoint(787, 246, false);
			camino.addPoint(758, 199, false);
			camino.addPoint(752, 157, true);
			camino.addPoint(742, 115, false);
			camino.addPoint(727, 84, false);
			camino.addPoint(685, 84, false);
			camino.addPoint(639, 83, false);
			camino.addPoint(601, 83, false);
			camino.addPoint(580, 85, false);
			camino.addPoint(542, 83, true);
		}
		
		// Level 5 path: starts around the middle of the map, at (445,316), instead of at the top
		// edge.
		if (num ==5) {
			camino.addPoint(445, 316, true);
			camino.addPoint(415, 318, false);
			camino.addPoint(391, 322, false);
			camino.addPoint(366, 328, false);
			camino.addPoint(336, 347, false);
			camino.addPoint(313, 408, false);
			camino.addPoint(309, 481, false);
			camino.addPoint(304, 546, false);
			camino.addPoint(298, 606, false);
			camino.addPoint(297, 666, false);
			camino.addPoint(297, 720, false);
			camino.addPoint(297, 763, false);
			camino.addPoint(301, 812, false);
			camino.addPoint(298, 861, false);
			camino.addPoint(273, 895, false);
			camino.addPoint(237, 918, false);
			camino.addPoint(188, 924, true);
			camino.addPoint(160, 922, false);
			camino.addPoint(134, 910, false);
			camino.addPoint(115, 882, false);
			camino.addPoint(90, 837, false);
			camino.addPoint(67, 784, false);
			camino.addPoint(59, 726, false);
			camino.addPoint(48, 681, false);
			camino.addPoint(51, 633, false);
			camino.addPoint(45, 572, false);
			camino.addPoint(45, 512, false);
			camino.addPoint(42, 452, false);
			camino.addPoint(41, 390, false);
			camino.addPoint(45, 317, false);
			camino.addPoint(42, 245, false);
			camino.addPoint(57, 174, false);
			camino.addPoint(71, 134, false);
			camino.addPoint(108, 89, false);
			camino.addPoint(156, 74, true);
			camino.addPoint(204, 66, false);
			camino.addPoint(273, 54, false);
			camino.addPoint(335, 48, false);
			camino.addPoint(389, 39, false);
			camino.addPoint(459, 34, false);
			camino.addPoint(542, 33, false);
			camino.addPoint(611, 53, false);
			camino.addPoint(660, 86, false);
			camino.addPoint(711, 124, false);
			camino.addPoint(768, 160, false);
			camino.addPoint(826, 199, false);
			camino.addPoint(877, 235, false);
			camino.addPoint(928, 279, false);
			camino.addPoint(946, 317, false);
			camino.addPoint(918, 353, false);
			camino.addPoint(881, 389, false);
			camino.addPoint(871, 435, false);
			camino.addPoint(893, 489, false);
			camino.addPoint(924, 544, false);
			camino.addPoint(946, 608, false);
			camino.addPoint(950, 673, false);
			camino.addPoint(950, 708, true);
			camino.addPoint(959, 748, false);
			camino.addPoint(959, 793, false);
			camino.addPoint(956, 838, false);
			camino.addPoint(944, 887, false);
			camino.addPoint(910, 914, false);
			camino.addPoint(874, 923, false);
			camino.addPoint(842, 926, false);
			camino.addPoint(782, 934, false);
			camino.addPoint(749, 940, true);
			camino.addPoint(712, 939, false);
			camino.addPoint(685, 937, false);
			camino.addPoint(647, 936, false);
			camino.addPoint(599, 913, false);
			camino.addPoint(566, 879, false);
			camino.addPoint(563, 822, false);
			camino.addPoint(561, 768, false);
			camino.addPoint(566, 713, false);
			camino.addPoint(577, 646, false);
			camino.addPoint(593, 562, false);
			camino.addPoint(592, 479, false);
			camino.addPoint(601, 414, false);
			camino.addPoint(614, 348, false);
			camino.addPoint(596, 315, false);
			camino.addPoint(562, 309, false);
			camino.addPoint(528, 309, false);
			camino.addPoint(499, 312, false);
			camino.addPoint(476, 313, true);
		}
		
		// Level 6 path: starts at the bottom edge, at y near 944, and ends back there.
		if (num ==6) {
			camino.addPoint(503, 944, true);
			camino.addPoint(476, 944, false);
			camino.addPoint(440, 945, false);
			camino.addPoint(404, 943, false);
			camino.addPoint(350, 940, false);
			camino.addPoint(298, 939, false);
			camino.addPoint(250, 932, false);
			camino.addPoint(190, 916, false);
			camino.addPoint(164, 886, false);
			camino.addPoint(130, 846, false);
			camino.addPoint(116, 807, false);
			camino.addPoint(133, 781, false);
			camino.addPoint(167, 774, false);
			camino.addPoint(215, 780, false);
			camino.addPoint(290, 795, true);
			camino.addPoint(334, 801, false);
			camino.addPoint(394, 807, false);
			camino.addPoint(433, 810, false);
			camino.addPoint(463, 794, false);
			camino.addPoint(466, 749, false);
			camino.addPoint(451, 717, false);
			camino.addPoint(433, 696, false);
			camino.addPoint(414, 667, false);
			camino.addPoint(390, 637, false);
			camino.addPoint(366, 601, false);
			camino.addPoint(333, 567, true);
			camino.addPoint(316, 544, false);
			camino.addPoint(295, 510, false);
			camino.addPoint(263, 464, false);
			camino.addPoint(235, 433, false);
			camino.addPoint(214, 402, false);
			camino.addPoint(192, 375, false);
			camino.addPoint(179, 332, false);
			camino.addPoint(171, 281, false);
			camino.addPoint(168, 236, false);
			camino.addPoint(178, 201, false);
			camino.addPoint(198, 164, false);
			camino.addPoint(237, 123, false);
			camino.addPoint(288, 103, false);
			camino.addPoint(335, 92, false);
			camino.addPoint(375, 85, false);
			camino.addPoint(429, 83, false);
			camino.addPoint(479, 101, false);
			camino.addPoint(502, 159, false);
			camino.addPoint(521, 216, false);
			camino.addPoint(534, 267, false);
			camino.addPoint(544, 305, false);
			camino.addPoint(559, 348, false);
			camino.addPoint(569, 385, true);
			camino.addPoint(583, 425, false);
			camino.addPoint(601, 478, false);
			camino.addPoint(622, 530, false);
			camino.addPoint(643, 570, false);
			camino.addPoint(660, 624, false);
			camino.addPoint(692, 668, false);
			camino.addPoint(734, 680, false);
			camino.addPoint(779, 658, false);
			camino.addPoint(805, 630, false);
			camino.addPoint(812, 579, false);
			camino.addPoint(809, 537, false);
			camino.addPoint(807, 484, false);
			camino.addPoint(804, 443, false);
			camino.addPoint(796, 385, true);
			camino.addPoint(798, 334, false);
			camino.addPoint(795, 292, false);
			camino.addPoint(789, 245, false);
			camino.addPoint(786, 202, false);
			camino.addPoint(777, 152, false);
			camino.addPoint(788, 115, false);
			camino.addPoint(850, 93, false);
			camino.addPoint(911, 96, false);
			camino.addPoint(939, 135, false);
			camino.addPoint(950, 198, false);
			camino.addPoint(952, 269, true);
			camino.addPoint(957, 326, false);
			camino.addPoint(962, 376, false);
			camino.addPoint(967, 435, false);
			camino.addPoint(969, 492, false);
			camino.addPoint(967, 549, false);
			camino.addPoint(962, 609, false);
			camino.addPoint(960, 665, false);
			camino.addPoint(948, 713, false);
			camino.addPoint(918, 758, false);
			camino.addPoint(886, 795, false);
			camino.addPoint(863, 834, false);
			camino.addPoint(825, 869, false);
			camino.addPoint(789, 911, false);
			camino.addPoint(750, 935, false);
			camino.addPoint(719, 940, true);
			camino.addPoint(679, 943, false);
			camino.addPoint(647, 944, false);
			camino.addPoint(613, 945, false);
			camino.addPoint(584, 945, false);
			camino.addPoint(560, 949, false);
			camino.addPoint(537, 946, true);
		}
		
		// Level 7 path.
		if (num ==7) {
			camino.addPoint(691, 39, true);
			camino.addPoint(663, 39, false);
			camino.addPoint(624, 38, false);
			camino.addPoint(576, 34, false);
			camino.addPoint(534, 33, false);
			camino.addPoint(487, 33, false);
			camino.addPoint(423, 37, false);
			camino.addPoint(375, 50, false);
			camino.addPoint(317, 74, false);
			camino.addPoint(275, 105, false);
			camino.addPoint(242, 132, false);
			camino.addPoint(231, 164, false);
			camino.addPoint(217, 203, true);
			camino.addPoint(203, 235, false);
			camino.addPoint(193, 254, false);
			camino.addPoint(161, 298, false);
			camino.addPoint(139, 338, false);
			camino.addPoint(116, 390, false);
			camino.addPoint(106, 439, false);
			camino.addPoint(87, 491, false);
			camino.addPoint(76, 544, false);
			camino.addPoint(60, 585, false);
			camino.addPoint(50, 636, false);
			camino.addPoint(47, 681, false);
			camino.addPoint(44, 720, true);
			camino.addPoint(44, 752, false);
			camino.addPoint(57, 804, false);
			camino.addPoint(102, 814, false);
			camino.addPoint(145, 793, false);
			camino.addPoint(174, 760, false);
			camino.addPoint(203, 720, false);
			camino.addPoint(223, 699, false);
			camino.addPoint(252, 660, true);
			camino.addPoint(291, 626, false);
			camino.addPoint(338, 595, false);
			camino.addPoint(397, 586, false);
			camino.addPoint(470, 586, false);
			camino.addPoint(512, 611, false);
			camino.addPoint(551, 631, true);
			camino.addPoint(593, 652, false);
			camino.addPoint(631, 680, false);
			camino.addPoint(659, 719, false);
			camino.addPoint(664, 757, false);
			camino.addPoint(675, 798, false);
			camino.addPoint(678, 837, false);
			camino.addPoint(680, 877, true);
			camino.addPoint(711, 918, false);
			camino.addPoint(759, 959, false);
			camino.addPoint(809, 974, false);
			camino.addPoint(855, 970, false);
			camino.addPoint(902, 935, false);
			camino.addPoint(942, 879, false);
			camino.addPoint(960, 818, false);
			camino.addPoint(971, 776, false);
			camino.addPoint(971, 722, false);
			camino.addPoint(980, 652, true);
			camino.addPoint(988, 604, false);
			camino.addPoint(990, 558, false);
			camino.addPoint(982, 510, false);
			camino.addPoint(990, 455, false);
			camino.addPoint(994, 404, false);
			camino.addPoint(995, 335, true);
			camino.addPoint(998, 295, false);
			camino.addPoint(994, 244, false);
			camino.addPoint(991, 185, false);
			camino.addPoint(991, 136, false);
			camino.addPoint(973, 96, false);
			camino.addPoint(929, 69, false);
			camino.addPoint(886, 57, false);
			camino.addPoint(839, 50, false);
			camino.addPoint(815, 39, false);
			camino.addPoint(784, 36, false);
			camino.addPoint(749, 39, false);
			camino.addPoint(721, 38, true);
		}

		// Level 8 path.
		if (num ==8) {

			camino.addPoint(526, 53, true);
			camino.addPoint(500, 52, false);
			camino.addPoint(466, 55, false);
			camino.addPoint(440, 57, false);
			camino.addPoint(401, 74, false);
			camino.addPoint(367, 100, false);
			camino.addPoint(333, 134, false);
			camino.addPoint(299, 177, false);
			camino.addPoint(291, 226, false);
			camino.addPoint(288, 268, false);
			camino.addPoint(300, 321, false);
			camino.addPoint(327, 352, false);
			camino.addPoint(371, 394, true);
			camino.addPoint(404, 430, false);
			camino.addPoint(440, 472, false);
			camino.addPoint(480, 505, false);
			camino.addPoint(508, 544, false);
			camino.addPoint(525, 610, false);
			camino.addPoint(517, 673, false);
			camino.addPoint(480, 710, false);
			camino.addPoint(438, 732, false);
			camino.addPoint(388, 754, false);
			camino.addPoint(345, 763, false);
			camino.addPoint(286, 782, false);
			camino.addPoint(253, 800, true);
			camino.addPoint(204, 827, false);
			camino.addPoint(153, 866, false);
			camino.addPoint(141, 914, false);
			camino.addPoint(167, 955, false);
			camino.addPoint(220, 981, false);
			camino.addPoint(287, 984, false);
			camino.addPoint(346, 978, true);
			camino.addPoint(407, 977, false);
			camino.addPoint(462, 977, false);
			camino.addPoint(518, 976, false);
			camino.addPoint(598, 980, false);
			camino.addPoint(657, 977, false);
			camino.addPoint(723, 975, true);
			camino.addPoint(770, 975, false);
			camino.addPoint(812, 965, false);
			camino.addPoint(876, 925, false);
			camino.addPoint(909, 898, false);
			camino.addPoint(941, 862, false);
			camino.addPoint(952, 814, false);
			camino.addPoint(958, 766, false);
			camino.addPoint(957, 703, false);
			camino.addPoint(958, 654, false);
			camino.addPoint(957, 613, false);
			camino.addPoint(960, 574, false);
			camino.addPoint(960, 531, false);
			camino.addPoint(966, 475, false);
			camino.addPoint(969, 428, false);
			camino.addPoint(972, 363, false);
			camino.addPoint(972, 305, false);
			camino.addPoint(961, 257, false);
			camino.addPoint(949, 199, false);
			camino.addPoint(912, 144, false);
			camino.addPoint(869, 107, false);
			camino.addPoint(830, 77, false);
			camino.addPoint(765, 66, false);
			camino.addPoint(728, 66, false);
			camino.addPoint(685, 63, true);
			camino.addPoint(651, 54, true);
			camino.addPoint(627, 52, false);
			camino.addPoint(600, 50, false);
			camino.addPoint(578, 49, false);
			camino.addPoint(555, 51, true);

		}

		// Level 9 path: starts on the left edge, at about (73,548), and ends just above that start
		// point.
		if (num ==9) {
			camino.addPoint(73, 548, true);
		camino.addPoint(71, 579, false);
		camino.addPoint(72, 607, false);
		camino.addPoint(72, 635, false);
		camino.addPoint(73, 661, false);
		camino.addPoint(74, 700, false);
		camino.addPoint(75, 733, false);
		camino.addPoint(77, 777, false);
		camino.addPoint(72, 826, false);
		camino.addPoint(83, 888, false);
		camino.addPoint(123, 912, false);
		camino.addPoint(163, 911, false);
		camino.addPoint(210, 914, true);
		camino.addPoint(241, 901, false);
		camino.addPoint(281, 887, false);
		camino.addPoint(313, 850, false);
		camino.addPoint(322, 819, false);
		camino.addPoint(332, 750, false);
		camino.addPoint(345, 697, false);
		camino.addPoint(368, 652, false);
		camino.addPoint(406, 627, false);
		camino.addPoint(449, 616, false);
		camino.addPoint(512, 607, true);
		camino.addPoint(557, 608, false);
		camino.addPoint(620, 621, false);
		camino.addPoint(681, 646, false);
		camino.addPoint(713, 695, false);
		camino.addPoint(753, 750, false);
		camino.addPoint(772, 807, false);
		camino.addPoint(794, 867, false);
		camino.addPoint(832, 903, false);
		camino.addPoint(887, 920, false);
		camino.addPoint(944, 893, false);
		camino.addPoint(979, 843, false);
		camino.addPoint(978, 764, true);
		camino.addPoint(977, 713, false);
		camino.addPoint(973, 648, false);
		camino.addPoint(957, 581, false);
		camino.addPoint(911, 540, false);
		camino.addPoint(843, 501, false);
		camino.addPoint(808, 475, false);
		camino.addPoint(772, 432, false);
		camino.addPoint(738, 388, false);
		camino.addPoint(712, 336, false);
		camino.addPoint(714, 283, false);
		camino.addPoint(772, 251, false);
		camino.addPoint(809, 240, false);
		camino.addPoint(857, 230, false);
		camino.addPoint(914, 206, false);
		camino.addPoint(944, 171, false);
		camino.addPoint(943, 122, false);
		camino.addPoint(924, 52, false);
		camino.addPoint(880, 34, false);
		camino.addPoint(831, 30, true);
		camino.addPoint(779, 37, false);
		camino.addPoint(718, 35, false);
		camino.addPoint(644, 34, false);
		camino.addPoint(585, 33, false);
		camino.addPoint(547, 32, false);
		camino.addPoint(493, 36, false);
		camino.addPoint(436, 38, false);
		camino.addPoint(366, 42, false);
		camino.addPoint(301, 48, false);
		camino.addPoint(236, 65, false);
		camino.addPoint(196, 101, false);
		camino.addPoint(164, 138, false);
		camino.addPoint(132, 178, false);
		camino.addPoint(103, 234, false);
		camino.addPoint(83, 292, false);
		camino.addPoint(77, 339, false);
		camino.addPoint(75, 393, false);
		camino.addPoint(78, 435, true);
		camino.addPoint(76, 468, false);
		camino.addPoint(76, 500, false);
		camino.addPoint(78, 527, true);
		}


		// Level 10 path.
		if (num ==10) {
			camino.addPoint(543, 188, true);
			camino.addPoint(519, 186, false);
			camino.addPoint(490, 186, false);
			camino.addPoint(459, 185, false);
			camino.addPoint(430, 184, false);
			camino.addPoint(396, 183, false);
			camino.addPoint(366, 184, false);
			camino.addPoint(310, 188, false);
			camino.addPoint(275, 214, false);
			camino.addPoint(255, 249, false);
			camino.addPoint(237, 295, false);
			camino.addPoint(230, 351, false);
			camino.addPoint(227, 413, false);
			camino.addPoint(226, 459, false);
			camino.addPoint(230, 500, false);
			camino.addPoint(229, 541, false);
			camino.addPoint(226, 589, true);
			camino.addPoint(228, 625, false);
			camino.addPoint(229, 659, false);
			camino.addPoint(233, 700, false);
			camino.addPoint(246, 741, false);
			camino.addPoint(276, 782, false);
			camino.addPoint(307, 821, false);
			camino.addPoint(349, 851, false);
			camino.addPoint(385, 863, false);
			camino.addPoint(442, 864, false);
			camino.addPoint(512, 862, true);
			camino.addPoint(550, 860, false);
			camino.addPoint(594, 848, false);
			camino.addPoint(641, 824, false);
			camino.addPoint(687, 790, false);
			camino.addPoint(730, 751, false);
			camino.addPoint(761, 711, false);
			camino.addPoint(774, 676, false);
			camino.addPoint(784, 640, false);
			camino.addPoint(791, 606, true);
			camino.addPoint(797, 572, false);
			camino.addPoint(800, 540, false);
			camino.addPoint(807, 491, false);
			camino.addPoint(806, 433, false);
			camino.addPoint(805, 387, false);
			camino.addPoint(813, 336, false);
			camino.addPoint(803, 279, false);
			camino.addPoint(780, 240, false);
			camino.addPoint(747, 212, false);
			camino.addPoint(697, 199, false);
			camino.addPoint(650, 193, false);
			camino.addPoint(630, 187, false);
			camino.addPoint(604, 189, false);
			camino.addPoint(582, 190, false);
			camino.addPoint(568, 190, true);
		}


		// Level 11 path.
		if (num ==11) {
			camino.addPoint(502, 130, true);
			camino.addPoint(481, 129, false);
			camino.addPoint(461, 129, false);
			camino.addPoint(440, 129, false);
			camino.addPoint(416, 128, false);
			camino.addPoint(384, 128, false);
			camino.addPoint(334, 129, false);
			camino.addPoint(292, 132, false);
			camino.addPoint(247, 141, false);
			camino.addPoint(214, 166, false);
			camino.addPoint(190, 194, false);
			camino.addPoint(164, 234, false);
			camino.addPoint(150, 292, false);
			camino.addPoint(140, 329, false);
			camino.addPoint(155, 377, false);
			camino.addPoint(197, 402, false);
			camino.addPoint(255, 414, false);
			camino.addPoint(269, 453, false);
			camino.addPoint(274, 500, false);
			camino.addPoint(271, 551, false);
			camino.addPoint(252, 573, false);
			camino.addPoint(203, 578, false);
			camino.addPoint(156, 578, false);
			camino.addPoint(127, 607, false);
			camino.addPoint(125, 655, true);
			camino.addPoint(129, 693, false);
			camino.addPoint(157, 729, false);
			camino.addPoint(237, 747, false);
			camino.addPoint(308, 748, false);
			camino.addPoint(369, 748, false);
			camino.addPoint(415, 751, false);
			camino.addPoint(468, 773, false);
			camino.addPoint(505, 805, false);
			camino.addPoint(550, 833, false);
			camino.addPoint(590, 855, false);
			camino.addPoint(628, 868, false);
			camino.addPoint(673, 870, true);
			camino.addPoint(728, 863, false);
			camino.addPoint(781, 837, false);
			camino.addPoint(835, 803, false);
			camino.addPoint(877, 753, false);
			camino.addPoint(914, 674, false);
			camino.addPoint(922, 618, false);
			camino.addPoint(914, 574, false);
			camino.addPoint(876, 548, false);
			camino.addPoint(815, 541, false);
			camino.addPoint(736, 540, false);
			camino.addPoint(664, 540, false);
			camino.addPoint(613, 532, false);
			camino.addPoint(530, 531, false);
			camino.addPoint(459, 524, false);
			camino.addPoint(425, 500, false);
			camino.addPoint(396, 444, true);
			camino.addPoint(403, 401, false);
			camino.addPoint(411, 359, false);
			camino.addPoint(444, 326, false);
			camino.addPoint(508, 302, false);
			camino.addPoint(607, 304, false);
			camino.addPoint(678, 312, false);
			camino.addPoint(740, 317, false);
			camino.addPoint(795, 317, false);
			camino.addPoint(846, 298, false);
			camino.addPoint(884, 267, false);
			camino.addPoint(903, 229, false);
			camino.addPoint(923, 187, false);
			camino.addPoint(914, 147, false);
			camino.addPoint(875, 128, false);
			camino.addPoint(814, 119, false);
			camino.addPoint(767, 117, false);
			camino.addPoint(715, 116, false);
			camino.addPoint(683, 117, false);
			camino.addPoint(630, 119, false);
			camino.addPoint(595, 124, false);
			camino.addPoint(568, 125, false);
			camino.addPoint(548, 126, false);
			camino.addPoint(528, 127, true);
		}


		// Level 12 path.
		if (num ==12) {
			camino.addPoint(453, 71, true);
			camino.addPoint(431, 71, false);
			camino.addPoint(413, 70, false);
			camino.addPoint(390, 70, false);
			camino.addPoint(363, 70, false);
			camino.addPoint(337, 70, false);
			camino.addPoint(305, 70, false);
			camino.addPoint(259, 72, false);
			camino.addPoint(202, 76, false);
			camino.addPoint(162, 94, false);
			camino.addPoint(135, 118, false);
			camino.addPoint(122, 157, false);
			camino.addPoint(120, 206, false);
			camino.addPoint(135, 248, false);
			camino.addPoint(156, 293, false);
			camino.addPoint(184, 332, false);
			camino.addPoint(226, 370, false);
			camino.addPoint(267, 397, false);
			camino.addPoint(314, 417, false);
			camino.addPoint(354, 444, false);
			camino.addPoint(393, 464, false);
			camino.addPoint(430, 474, false);
			camino.addPoint(481, 499, false);
			camino.addPoint(500, 534, false);
			camino.addPoint(510, 581, true);
			camino.addPoint(512, 615, false);
			camino.addPoint(512, 662, false);
			camino.addPoint(499, 711, false);
			camino.addPoint(455, 740, false);
			camino.addPoint(405, 754, false);
			camino.addPoint(353, 767, true);
			camino.addPoint(309, 773, false);
			camino.addPoint(250, 781, false);
			camino.addPoint(211, 800, false);
			camino.addPoint(175, 822, false);
			camino.addPoint(155, 849, false);
			camino.addPoint(167, 901, false);
			camino.addPoint(211, 928, false);
			camino.addPoint(251, 947, false);
			camino.addPoint(296, 962, false);
			camino.addPoint(348, 968, false);
			camino.addPoint(404, 971, true);
			camino.addPoint(449, 969, false);
			camino.addPoint(509, 970, false);
			camino.addPoint(547, 968, false);
			camino.addPoint(579, 963, false);
			camino.addPoint(618, 960, false);
			camino.addPoint(665, 956, false);
			camino.addPoint(726, 942, false);
			camino.addPoint(784, 921, false);
			camino.addPoint(824, 897, false);
			camino.addPoint(879, 866, false);
			camino.addPoint(913, 819, false);
			camino.addPoint(947, 768, false);
			camino.addPoint(945, 720, false);
			camino.addPoint(933, 680, false);
			camino.addPoint(914, 642, false);
			camino.addPoint(893, 615, true);
			camino.addPoint(876, 592, false);
			camino.addPoint(855, 566, false);
			camino.addPoint(836, 532, false);
			camino.addPoint(839, 492, false);
			camino.addPoint(843, 463, false);
			camino.addPoint(867, 427, false);
			camino.addPoint(895, 375, false);
			camino.addPoint(915, 340, false);
			camino.addPoint(930, 296, false);
			camino.addPoint(941, 247, false);
			camino.addPoint(946, 204, false);
			camino.addPoint(945, 165, false);
			camino.addPoint(924, 128, false);
			camino.addPoint(895, 103, false);
			camino.addPoint(854, 80, false);
			camino.addPoint(808, 73, false);
			camino.addPoint(767, 69, false);
			camino.addPoint(707, 66, true);
			camino.addPoint(670, 63, false);
			camino.addPoint(636, 63, false);
			camino.addPoint(609, 63, false);
			camino.addPoint(591, 62, false);
			camino.addPoint(566, 64, false);
			camino.addPoint(544, 70, false);
			camino.addPoint(526, 70, false);
			camino.addPoint(499, 72, false);
			camino.addPoint(478, 70, true);
		}


		// Reversal is applied once, after whichever branch ran, so every level's path takes it the
		// same way.
		if (Bugsrace.reverse)camino.invierteCamino();

	}


	//Extrae las alturas del nivel

	public void cargaAlturasyDeploys( String nombre){
		// Any IOException, such as a missing asset, is rethrown as an unchecked RuntimeException,
		// so the Level constructor fails instead of going on with an empty grid.
		try {
			InputStream is = Bugsrace.activity.getAssets().open(nombre);

			// The buffer is sized from available() and filled by one read call; the loops below
			// then read 256 × 256 = 65536 bytes from it.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			// The file holds 256 rows of 256 bytes. Byte j*256+i is row j, column i, and it is
			// stored as alturas[i][j], so the grid's first index is the column.
			for ( int i= 0 ; i < 256 ; i++)
				for ( int j = 0 ; j < 256 ; j++){
					byte a = buffer[j*256+i];
					// A cell value of 3 marks a deploy spot. Only the first totaldeploys (30) such
					// cells, in scan order, become deploys; later ones are still stored as
					// heights.
					if ( a == 3 && ndeploys < totaldeploys ){
						// Grid to world coordinates: x = 4*i, and y = 1024 - 4*j, which flips the
						// vertical axis. For example, cell i=10, j=200 becomes a deploy at (40,
						// 224).
						deploys[ndeploys].setX(4*i);
						deploys[ndeploys].setY( 1024 -4*j);
						ndeploys++;
					}
					alturas[i][j] = a;
				}
		}
		catch (IOException e) {throw new RuntimeException(e);}
	}

	// Descarga los tiles del nivel anterior y crea los tiles del nivel nuevo

	public void creaFondos(int level){
		// Sacar los tiles del nivel anterior, si hay mas de 150 cargados no se sacan los dibujos generales!
		if (Bugsrace.textures.size() > 150){
			// Texture indices 165 down to 150 (16 entries) are deleted from GL and then removed
			// from the list. Going downward keeps each remaining target index valid: removing 150
			// first would shift the old 151 into slot 150.
			for ( int j = 15 ; j >= 0 ; j--){
				// The GL texture id is copied out before the list entry is removed, so the GL
				// texture is freed and not just forgotten.
				int[] textu = {Bugsrace.textures.get(j+150).texture[0]};
				Bugsrace.glmain.glDeleteTextures(1, textu, 0);
				Bugsrace.textures.remove(j+150);
			}
		}
		
		// Leer los tiles del nivel actual
		if (level == 1) Bugsrace.readTexturesLevel1();
		// Only levels 1 to 9 have texture readers here; any other level loads no new tiles.
		if (level == 2) Bugsrace.readTexturesLevel2();
		if (level == 3) Bugsrace.readTexturesLevel3();
		if (level == 4) Bugsrace.readTexturesLevel4();
		if (level == 5) Bugsrace.readTexturesLevel5();
		if (level == 6) Bugsrace.readTexturesLevel6();
		if (level == 7) Bugsrace.readTexturesLevel7();
		if (level == 8) Bugsrace.readTexturesLevel8();
		if (level == 9) Bugsrace.readTexturesLevel9();
		// Runs after the old tiles are dropped and the new ones are read.
		System.gc();
	}

	public void creaAdornos(int level){
	}

	//Visibilidad de los adornos del nivel
	public void refreshIndicesAdornos(){
		// Leaves inda at the first active adorno. If none is active, the loop ends with inda at
		// totaladornos-1, and if totaladornos is 0 neither loop runs and both indices keep their
		// old values.
		for ( int i = 0 ; i < totaladornos ; i++){
			this.inda = i;
			if (this.adornos[i].isActivo()) break;
		}
		// Scans back from the end but never below inda, so inua is the last active adorno and inua
		// >= inda whenever the loop runs.
		for ( int i = totaladornos-1 ; i >= this.inda ; i--){
			this.inua = i;
			if (this.adornos[i].isActivo()) break;
		}
	}

	//Lleva los adornos del nivel

	public void refreshAdornos(){
		// Refreshes every adorno, active or not; there is no in-use prefix count for this array.
		for ( int j = 0 ; j < totaladornos ; j++) this.adornos[j].refresh();
	}

	//Comprobar los nuevos deploys del nivel

	public void creaDeploys(){
		// Counting happens on every call, so the placement rate depends on how often the caller
		// runs this: for example, with contitems at 64 this call makes it 65, resets it to 0 and
		// places one item.
		this.contitems++;
		if (this.contitems >= 65){
			this.contitems = 0;
			// The item letters are char codes widened to int for deployItem.
			if (Bugsrace.estilo == 3 ){
			// In style 3 the six outcomes give oil and acorns a 2 in 6 chance each, and triple
			// acorns and shields a 1 in 6 chance each.
			int nr = this.rand.nextInt(6);
			if (nr == 0 || nr==1) this.deployItem('F');
			if (nr == 2 || nr==3) this.deployItem('G');
			if (nr == 4) this.deployItem('M');
			if (nr == 5) this.deployItem('L');
			}else{
			// Twelve outcomes: oil, acorns, rays and random items get 2 in 12 each, and poison,
			// shields and triple acorns get 1 in 12 each. Outcome 11 adds a third chance to a
			// random item, or gives a mushroom instead when bug 0 is ranked 6.
			int nr = this.rand.nextInt(12);
			if (nr == 0 || nr==1) this.deployItem('F');
			if (nr == 2 || nr==3) this.deployItem('G');
			if (nr == 4) this.deployItem('M');
			if (nr == 5 || nr == 6) this.deployItem('H');
			if (nr == 7 ) this.deployItem('I');
			if (nr == 8 || nr == 9 ) this.deployItem('K');
			if (nr == 10) this.deployItem('L');
			if (nr == 11) {
				if (Bugsrace.bugs[0].getRanking() == 6 ) this.deployItem('J');
				else this.deployItem('K');
			}
			}
		}
	}
	/**
	 * Puts the item on the first deploy, in ndeploys order, that is not full. When every deploy is
	 * full, or ndeploys is 0, the item is dropped with no error.
	 */
	public void deployItem ( int item){
		for (int i = 0 ; i < ndeploys ; i++){
			if    (!this.deploys[i].isFull()){
				this.deploys[i].setItem(item);
				break;
			}
		}
	}

	// Refrescar las bellotas del nivel

	public void refreshBellotas(){
		// Each acorn is passed its own pool index; only the first nbellotas slots are refreshed,
		// so parked placeholders are skipped.
		for (int j = 0 ; j < nbellotas ; j++) this.bellotas[j].refresh(j);
	}

	// Refrescar los aceites del nivel

	public void refreshAceites(){
		// Same prefix rule as the acorns, bounded by naceites.
		for (int j = 0 ; j < naceites ; j++) this.aceites[j].refresh(j);
	}

	// Refrescar los venenos del nivel

	public void refreshVenenos(){
		// Same prefix rule again, bounded by nvenenos.
		for (int j = 0 ; j < nvenenos ; j++) this.venenos[j].refresh(j);
	}

	// Refrescar las explosiones del nivel
	public void refreshExplosions(){
		// Walks all 100 slots, both the explosion and the impact halves; this pool has no in-use
		// count, so idle entries are refreshed too.
		for(int j = 0; j < this.totalexplosions ; j++) this.explosions[j].refresh();
	}

	/**
	 * Returns the index of the nearest full deploy if it lies within distmin, otherwise -1. For
	 * example, full deploys at distances 30 and 12 with distmin 20 return the one at 12. Deploys
	 * that are not full are ignored.
	 */
	public int deployCerca(float x,float y, float distmin){
		// 9999999 acts as the start for the minimum search; if no deploy is full, a stays -1, so
		// the result is -1 whatever distmin is.
		float d0,d1 = 9999999f;
		int a = -1;
		for ( int j = 0 ; j < this.ndeploys ; j++)
			if (this.deploys[j].isFull()){
				d0 = Collide.distancia(this.deploys[j].getX(),this.deploys[j].getY(),x,y);
				// Strict less-than keeps the earlier index when two deploys are at the same
				// distance.
				if ( d0 < d1) {
					d1=d0;
					a=j;
				}
			}
		// The bound is inclusive, so a deploy at exactly distmin is still returned.
		if (d1 <= distmin) return a;
		return -1;
	}
	
	public static void ranking(){
		//colocar los bichos por orden de distancia
		//guardamos los datos en rank
		int j;
		// rank has one entry per bug slot, because laps is 6 and this loop also runs to 6.
		// Each slot is first given bug j, so no bug shows up twice after the last sort. An
		// inactive bug's entry keeps a stale pos and is sorted along, but gets no place below.
		for ( j = 0 ; j < 6 ; j++) rank[j].setBug(j);
		for ( j = 0 ; j < 6 ; j++)
			if ( Bugsrace.bugs[j].isActivo() ){
				int mayor = Bugsrace.bugs[j].camino.getMayor();
				// Progress score = lap*1000 + index of the path point the bug has reached; for
				// example, lap 2 at point 35 gives 2035. The score stays ordered by lap while
				// paths have fewer than 1000 points, and the paths here have well under 100.
				rank[j].setPos(Bugsrace.bugs[j].getLap()*1000+mayor);
				rank[j].setBug(j);
				// Distance from the bug to that path point is stored with the entry for the
				// OrdenarPorRank comparator to use.
				rank[j].setD0(Collide.distancia(Bugsrace.bugs[j].getX(),Bugsrace.bugs[j].getY(),Bugsrace.bugs[j].camino.points[mayor].getX(),Bugsrace.bugs[j].camino.points[mayor].getY()));
			}
		// ordenamos rank
		Arrays.sort(rank, new OrdenarPorRank());
		// guardamos el rank en ranking de Bugs
		int i = 0;
		// i starts at the number of active bugs and drops by one per assignment. Walking the sorted
		// rank, each entry whose bug is still active gets the next place: with 4 active bugs, 4, 3,
		// 2 and 1. Entries of inactive bugs are skipped, so a dropped bug keeps its last place.
		for ( j = 0 ; j < 6 ; j++) if ( Bugsrace.bugs[j].isActivo()) i++;
		for ( j = 0 ; j < 6 ; j++)
			if ( Bugsrace.bugs[rank[j].getBug()].isActivo()){
				// The place is written back through the bug index kept in each entry, because
				// sorting moved the entries away from their bug positions.
				Bugsrace.bugs[rank[j].getBug()].setRanking(i);
				i--;
			}
	}
	
	/**
	 * Returns the largest place number among active bugs, that is the current last place, or -1
	 * when no bug is active.
	 */
	public int peorRanking(){
		int res = -1;
		for ( int j = 0 ; j < 6 ; j++)
			if ( Bugsrace.bugs[j].isActivo() ){
				int aa = Bugsrace.bugs[j].getRanking();
				if ( aa > res)res = aa;
			}
		return res;
	}
	
	/**
	 * Finds the active bug with the largest place number; with equal numbers the lowest bug index
	 * wins because of the strict comparison. That bug is removed only if its place is above rr:
	 * with six active bugs, rr=4 and a worst place of 6, it is deactivated and ultimo drops from 6
	 * to 5.
	 */
	public void eliminaPeorRanking(int rr){
		int res = -1;
		int bb = -1;
		for ( int j = 0 ; j < 6 ; j++)
			if ( Bugsrace.bugs[j].isActivo() ){
				int aa = Bugsrace.bugs[j].getRanking();
				if ( aa > res){ res = aa; bb = j;}
			}
		if (( bb >= 0 ) && (Bugsrace.bugs[bb].getRanking() > rr)){
			Bugsrace.bugs[bb].setActivo(false);
			Bugsrace.ultimo--;
			// Logs the removed bug's place, converted through Float.toString.
			Log.d("Eliminado--- ", Float.toString( Bugsrace.bugs[bb].getRanking()));
			// The level ends when bug 0 is the one removed, or when only one bug remains.
			if (bb == 0 || Bugsrace.ultimo == 1) Bugsrace.finlevel();
		}
	}

	/**
	 * Returns the first idle slot in the explosion half (0 to 49), or -1 when all 50 are busy.
	 */
	public int  buscaExplosionLibre(){
		for ( int i = 0 ; i < totalbooms ; i++)
			if (!this.explosions[i].isActivo()) return i;
		return -1;
	}
	/**
	 * Same search over the impact half (50 to 99), so the two kinds never take each other's slots.
	 */
	private int buscaImpactLibre(){
		for (int i = totalbooms; i < totalexplosions ; i++)
			if (!this.explosions[i].isActivo()) return i;
		return -1;
	}
	/**
	 * Vertical scroll offset; the constructor resets it to 0 for each new level.
	 */
	public float getScrolly() {
		return scrolly;
	}
	public void setScrolly(float scrolly) {
		this.scrolly = scrolly;
	}

}
