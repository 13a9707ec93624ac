/*
 * Translates one set of move identifiers into another through a single static method that keeps no
 * state, so calls can come in any order from any thread. Inputs 277 through 411, apart from 360,
 * are each rewritten to a value in 252 through 386, and all other inputs, negatives included, come
 * back as given. Within the table, distinct inputs give distinct outputs, and no entry yields 360.
 * Because the output range overlaps the input range, the mapping is not idempotent: 305 becomes
 * 277, and feeding 277 back in gives 252.
 */
package com.dortarix.ax.try_.pokemon.data;

/**
 * The class has no fields, so any instance carries no state and callers use the static method
 * through the class name.
 */
public final class MoveIdMapper {

    /**
     * Remaps a move identifier.
     *
     * <p>Identifiers from 277 through 411 (except 360) are translated through a fixed table;
     * every other identifier is returned unchanged.</p>
     *
     * @param moveId the move identifier to remap.
     * @return the remapped move identifier, or the given one if it has no mapping.
     */
    public static short remapMoveId(short moveId) {
        // The short is promoted to int for the comparison. Each matched case overwrites the
        // parameter and breaks, so at most one assignment happens, and the shared return below
        // hands back either the rewritten value or the original one.
        switch (moveId) {
            // Inputs 277 through 300 form one contiguous run shifted down by 25, so 277 gives 252
            // and 300 gives 275; from 301 on, the offset varies case by case.
            case 277:
                moveId = 252;
                break;
            case 278:
                moveId = 253;
                break;
            case 279:
                moveId = 254;
                break;
            case 280:
                moveId = 255;
                break;
            case 281:
                moveId = 256;
                break;
            case 282:
                moveId = 257;
                break;
            case 283:
                moveId = 258;
                break;
            case 284:
                moveId = 259;
                break;
            case 285:
                moveId = 260;
                break;
            case 286:
                moveId = 261;
                break;
            case 287:
                moveId = 262;
                break;
            case 288:
                moveId = 263;
                break;
            case 289:
                moveId = 264;
                break;
            case 290:
                moveId = 265;
                break;
            case 291:
                moveId = 266;
                break;
            case 292:
                moveId = 267;
                break;
            case 293:
                moveId = 268;
                break;
            case 294:
                moveId = 269;
                break;
            case 295:
                moveId = 270;
                break;
            case 296:
                moveId = 271;
                break;
            case 297:
                moveId = 272;
                break;
            case 298:
                moveId = 273;
                break;
            case 299:
                moveId = 274;
                break;
            case 300:
                moveId = 275;
                break;
            // The even run ends here: 301, 302 and 303 map to 290, 291 and 292, while 304 and 305
            // drop back to 276 and 277, so neighbouring inputs need not give neighbouring outputs.
            case 301:
                moveId = 290;
                break;
            case 302:
                moveId = 291;
                break;
            case 303:
                moveId = 292;
                break;
            // 304 yields 276, which an input of 276 also yields through the default branch, so a
            // result cannot be turned back into its input without knowing whether that input lay
            // in the table range.
            case 304:
                moveId = 276;
                break;
            case 305:
                moveId = 277;
                break;
            case 306:
                moveId = 285;
                break;
            case 307:
                moveId = 286;
                break;
            // 308 jumps ahead to 327 while 309 and 310 fall back to 278 and 279, so outputs do not
            // follow input order.
            case 308:
                moveId = 327;
                break;
            case 309:
                moveId = 278;
                break;
            case 310:
                moveId = 279;
                break;
            case 311:
                moveId = 283;
                break;
            case 312:
                moveId = 284;
                break;
            case 313:
                moveId = 320;
                break;
            case 314:
                moveId = 321;
                break;
            case 315:
                moveId = 300;
                break;
            case 316:
                moveId = 301;
                break;
            case 317:
                moveId = 352;
                break;
            case 318:
                moveId = 343;
                break;
            case 319:
                moveId = 344;
                break;
            case 320:
                moveId = 299;
                break;
            case 321:
                moveId = 324;
                break;
            case 322:
                moveId = 302;
                break;
            case 323:
                moveId = 339;
                break;
            case 324:
                moveId = 340;
                break;
            case 325:
                moveId = 370;
                break;
            case 326:
                moveId = 341;
                break;
            case 327:
                moveId = 342;
                break;
            case 328:
                moveId = 349;
                break;
            case 329:
                moveId = 350;
                break;
            case 330:
                moveId = 318;
                break;
            case 331:
                moveId = 319;
                break;
            case 332:
                moveId = 328;
                break;
            case 333:
                moveId = 329;
                break;
            case 334:
                moveId = 330;
                break;
            case 335:
                moveId = 296;
                break;
            case 336:
                moveId = 297;
                break;
            case 337:
                moveId = 309;
                break;
            case 338:
                moveId = 310;
                break;
            case 339:
                moveId = 322;
                break;
            case 340:
                moveId = 323;
                break;
            case 341:
                moveId = 363;
                break;
            case 342:
                moveId = 364;
                break;
            case 343:
                moveId = 365;
                break;
            case 344:
                moveId = 331;
                break;
            case 345:
                moveId = 332;
                break;
            case 346:
                moveId = 361;
                break;
            case 347:
                moveId = 362;
                break;
            case 348:
                moveId = 337;
                break;
            case 349:
                moveId = 338;
                break;
            case 350:
                moveId = 298;
                break;
            case 351:
                moveId = 325;
                break;
            case 352:
                moveId = 326;
                break;
            case 353:
                moveId = 311;
                break;
            case 354:
                moveId = 312;
                break;
            case 355:
                moveId = 303;
                break;
            case 356:
                moveId = 307;
                break;
            case 357:
                moveId = 308;
                break;
            case 358:
                moveId = 333;
                break;
            case 359:
                moveId = 334;
                break;
            // No case exists for 360, so it reaches the default and returns 360 unchanged, and
            // since no case produces 360, table results never collide with that passthrough.
            case 361:
                moveId = 355;
                break;
            case 362:
                moveId = 356;
                break;
            case 363:
                moveId = 315;
                break;
            case 364:
                moveId = 287;
                break;
            case 365:
                moveId = 288;
                break;
            case 366:
                moveId = 289;
                break;
            case 367:
                moveId = 316;
                break;
            case 368:
                moveId = 317;
                break;
            case 369:
                moveId = 357;
                break;
            case 370:
                moveId = 293;
                break;
            case 371:
                moveId = 294;
                break;
            case 372:
                moveId = 295;
                break;
            case 373:
                moveId = 366;
                break;
            case 374:
                moveId = 367;
                break;
            case 375:
                moveId = 368;
                break;
            case 376:
                moveId = 359;
                break;
            case 377:
                moveId = 353;
                break;
            case 378:
                moveId = 354;
                break;
            case 379:
                moveId = 336;
                break;
            case 380:
                moveId = 335;
                break;
            case 381:
                moveId = 369;
                break;
            case 382:
                moveId = 304;
                break;
            case 383:
                moveId = 305;
                break;
            case 384:
                moveId = 306;
                break;
            case 385:
                moveId = 351;
                break;
            case 386:
                moveId = 313;
                break;
            case 387:
                moveId = 314;
                break;
            case 388:
                moveId = 345;
                break;
            case 389:
                moveId = 346;
                break;
            case 390:
                moveId = 347;
                break;
            case 391:
                moveId = 348;
                break;
            case 392:
                moveId = 280;
                break;
            case 393:
                moveId = 281;
                break;
            case 394:
                moveId = 282;
                break;
            // From 395 to 403 the outputs run in step again, 371 through 379, each being the input
            // minus 24.
            case 395:
                moveId = 371;
                break;
            case 396:
                moveId = 372;
                break;
            case 397:
                moveId = 373;
                break;
            case 398:
                moveId = 374;
                break;
            case 399:
                moveId = 375;
                break;
            case 400:
                moveId = 376;
                break;
            case 401:
                moveId = 377;
                break;
            case 402:
                moveId = 378;
                break;
            case 403:
                moveId = 379;
                break;
            // Inputs 404 to 406 give 382 to 384, and 407 and 408 give 380 and 381, so this block
            // reorders its outputs rather than shifting them evenly.
            case 404:
                moveId = 382;
                break;
            case 405:
                moveId = 383;
                break;
            case 406:
                moveId = 384;
                break;
            case 407:
                moveId = 380;
                break;
            case 408:
                moveId = 381;
                break;
            case 409:
                moveId = 385;
                break;
            case 410:
                moveId = 386;
                break;
            // 411 is the highest mapped input and gives 358, filling a gap lower in the output
            // range rather than continuing after 386.
            case 411:
                moveId = 358;
                break;
            // The default leaves the parameter untouched, so values below 277, values above 411,
            // negative values and 360 are all returned as passed in.
            default:
                break;
        }

        // This is the only exit, and the parameter variable doubles as the result, so any new case
        // must assign it and then break, or control falls into the next case's assignment and that
        // value is returned instead.
        return moveId;
    }
}
