/*
 * Advances one frame of the game each time the timer fires, then asks the active canvas to
 * repaint. The phase field picks the work: 0 only repaints the main menu canvas, 1 runs a full
 * step of the prison level held on PrisonCanvas, and any other value returns without painting. A
 * level step keeps a fixed priority: pause, then the blocked countdown and its time penalty, then
 * the escape score, then the map and blackout gates. Only after those come the clock, key pickups,
 * projectiles, guards, lifts, walking and room exits. All game state lives in PrisonCanvas fields,
 * so the order of these steps within one run is what ties them together; leaving the level sets
 * phase back to 0 and shows the main canvas.
 */
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

public final class GameTickTask extends TimerTask {
  /**
   * Only read, to pick which canvas this tick drives and repaints.
   */
  private GMIDlet midlet;
  /**
   * Selects the work run performs. It is package-private so other classes can switch it, and the
   * level step itself writes 0 through gameMidlet.gameTask when it returns to the menu. It starts
   * at 0, so a fresh task only repaints the main canvas.
   */
  int phase;

  /**
   * Stores the midlet without touching its canvases, so they are looked up afresh on each tick.
   */
  public GameTickTask(GMIDlet midlet) {
    this.midlet = midlet;
  }

  /**
   * Called on each timer expiry. Every exit from the phase switch by break reaches the repaint at
   * the end; only the default case returns early. TimerTask runs on its timer's thread, so the
   * PrisonCanvas fields changed here are shared with whatever code paints that canvas and handles
   * its keys.
   */
  public final void run() {
    Canvas current;
    switch (phase) {
      // Any phase other than 0 or 1 leaves the screen untouched, because the method returns before
      // the final repaint.
      default:
        return;
      // Menu phase: nothing is updated here, only the repaint below.
      case 0:
        current = midlet.mainCanvas;
        break;
      // Level phase: the same canvas reference is cast for every step below.
      case 1:
        current = midlet.prisonCanvas;
        // While paused the whole level step is skipped, clock included, so time does not run down;
        // the screen is still repainted.
        if (((PrisonCanvas) current).paused) {
          break;
        }

        // blocked halts play for 20 ticks, after which the time penalty and the checkpoint restore
        // are applied. It is set when the clock runs out and when a fall animation ends.
        if (((PrisonCanvas) current).blocked) {
          ((PrisonCanvas) current).blockedTimer++;
          // Tested with equality, so the penalty fires on exactly one tick; the branches that
          // resume play reset the timer to 0.
          if (((PrisonCanvas) current).blockedTimer == 20) {
            // Picks the outcome from the remaining time. No time at all ends the level at once.
            // Otherwise 10 seconds are deducted. With seconds below 10 and a minute left, a minute
            // is borrowed, so 3 min 5 s becomes 2 min 55 s (minutes 2, seconds 5 + 50). With 10 or
            // more seconds, seconds simply drop by 10 when a minute or any subSeconds remain.
            // Clearing blocked in those branches resumes play on the next tick.
            if (((PrisonCanvas) current).minutes == 0
                && ((PrisonCanvas) current).seconds == 0
                && ((PrisonCanvas) current).subSeconds == 0) {
              // Return to the menu: the first menu entry is set back to the start label, and the
              // main canvas gets state 1012. Phase 0 stops level steps from the next tick, and the
              // main canvas is shown.
              GameText.mainMenuItems[0] = GameText.startLabel;
              ((PrisonCanvas) current).gameMidlet.mainCanvas.state = 1012;
              ((PrisonCanvas) current).gameMidlet.gameTask.phase = 0;
              ((PrisonCanvas) current)
                  .gameMidlet
                  .display
                  .setCurrent(((PrisonCanvas) current).gameMidlet.mainCanvas);
              // Leaves before the checkpoint restore below, so a level ended on zero time keeps
              // its last position.
              break;
            } else if (((PrisonCanvas) current).seconds < 10
                && ((PrisonCanvas) current).minutes != 0) {
              ((PrisonCanvas) current).minutes--;
              ((PrisonCanvas) current).seconds += 50;
              ((PrisonCanvas) current).blocked = false;
              ((PrisonCanvas) current).blockedTimer = 0;
            } else if (((PrisonCanvas) current).seconds >= 10
                    && ((PrisonCanvas) current).minutes != 0
                || ((PrisonCanvas) current).seconds >= 10
                    && ((PrisonCanvas) current).subSeconds != 0) {
              ((PrisonCanvas) current).seconds -= 10;
              ((PrisonCanvas) current).blocked = false;
              ((PrisonCanvas) current).blockedTimer = 0;
            } else {
              // Reached when minutes is 0 and either seconds is below 10 or subSeconds is 0, so 10
              // seconds cannot be taken. It ends the level like the zero-time branch and also
              // clears the main canvas subState. It has no break, so the checkpoint restore below
              // still runs.
              GameText.mainMenuItems[0] = GameText.startLabel;
              ((PrisonCanvas) current).gameMidlet.mainCanvas.subState = 0;
              ((PrisonCanvas) current).gameMidlet.mainCanvas.state = 1012;
              ((PrisonCanvas) current).gameMidlet.gameTask.phase = 0;
              ((PrisonCanvas) current)
                  .gameMidlet
                  .display
                  .setCurrent(((PrisonCanvas) current).gameMidlet.mainCanvas);
            }

            // Restores the player at the last checkpoint, as recorded by the room exits at the end
            // of the step. Each case sets stage, position and scroll offset, then calls updateNpcs
            // after the new stage is set. It also refills energy from maxStamina, clears isFire,
            // zeroes idleFrames and messageTimer, and sets messageState 1.
            switch (((PrisonCanvas) current).checkpoint) {
              // Checkpoint 0 puts the player at x 620 with the view scrolled fully right (offset
              // screenWidth minus levelWidth), the same placement a room exit to the left gives.
              // actionState 5 belongs to the 5 to 8 group that feeds throwCountLeft.
              case 0:
                ((PrisonCanvas) current).stage = 104;
                ((PrisonCanvas) current).playerX = 620;
                ((PrisonCanvas) current).playerOffsetX =
                    GameText.screenWidth - ((PrisonCanvas) current).levelWidth;
                ((PrisonCanvas) current).playerY = 205;
                ((PrisonCanvas) current).updateNpcs();
                ((PrisonCanvas) current).energy = ((PrisonCanvas) current).maxStamina;
                ((PrisonCanvas) current).isFire = 0;
                ((PrisonCanvas) current).actionState = 5;
                ((PrisonCanvas) current).messageState = 1;
                ((PrisonCanvas) current).messageTimer = 0;
                ((PrisonCanvas) current).idleFrames = 0;
                break;
              // Checkpoints 1 and 2 put the player at x 20 with no scroll, the same placement a
              // room exit to the right gives. They use actionState 0 from the 0 to 3 group that
              // feeds throwCountRight.
              case 1:
                ((PrisonCanvas) current).stage = 106;
                ((PrisonCanvas) current).playerX = 20;
                ((PrisonCanvas) current).playerOffsetX = 0;
                ((PrisonCanvas) current).playerY = 205;
                ((PrisonCanvas) current).updateNpcs();
                ((PrisonCanvas) current).energy = ((PrisonCanvas) current).maxStamina;
                ((PrisonCanvas) current).isFire = 0;
                ((PrisonCanvas) current).actionState = 0;
                ((PrisonCanvas) current).messageState = 1;
                ((PrisonCanvas) current).messageTimer = 0;
                ((PrisonCanvas) current).idleFrames = 0;
                break;
              // Checkpoint 2 continues into the default case, which only breaks, so it ends the
              // same way as the others.
              case 2:
                ((PrisonCanvas) current).stage = 702;
                ((PrisonCanvas) current).playerX = 20;
                ((PrisonCanvas) current).playerOffsetX = 0;
                ((PrisonCanvas) current).playerY = 205;
                ((PrisonCanvas) current).updateNpcs();
                ((PrisonCanvas) current).energy = ((PrisonCanvas) current).maxStamina;
                ((PrisonCanvas) current).isFire = 0;
                ((PrisonCanvas) current).actionState = 0;
                ((PrisonCanvas) current).messageState = 1;
                ((PrisonCanvas) current).messageTimer = 0;
                ((PrisonCanvas) current).idleFrames = 0;
              // Other checkpoint values restore nothing. In every case playerCell is then
              // recomputed from the stage and the 35-pixel column under playerX, so x 620 gives
              // column 17 and x 20 gives column 0. The movement and exit code below reads this
              // cached value.
              default:
                break;
            }
            ((PrisonCanvas) current).playerCell =
                ((PrisonCanvas) current)
                    .levelData.cellAt(
                        ((PrisonCanvas) current).stage,
                        ((PrisonCanvas) current).playerX / 35);
          }

          // Every blocked tick ends here, whether or not the penalty fired this tick, so escape,
          // clock and movement wait until blocked is cleared.
          break;
        }

        // Checked only after blocked, so a run that is blocked on the same tick scores nothing
        // yet. The score weights the remaining time: minutes times 1000, seconds times 20, and
        // subSeconds times 2 (the shift by one). With 2 min 30 s and 10 subSeconds left, that is
        // 2000 + 600 + 20 = 2620.
        if (((PrisonCanvas) current).escaped) {
          ((PrisonCanvas) current).score =
              ((PrisonCanvas) current).minutes * 1000
                  + ((PrisonCanvas) current).seconds * 20
                  + (((PrisonCanvas) current).subSeconds << 1);
          // Same return to the menu as the zero-time case, after the score has been stored on the
          // canvas.
          GameText.mainMenuItems[0] = GameText.startLabel;
          ((PrisonCanvas) current).gameMidlet.mainCanvas.state = 1012;
          ((PrisonCanvas) current).gameMidlet.gameTask.phase = 0;
          ((PrisonCanvas) current)
              .gameMidlet
              .display
              .setCurrent(((PrisonCanvas) current).gameMidlet.mainCanvas);
          break;
        }

        // With the map shown, nothing in the level advances, including the clock; only the repaint
        // runs.
        if (!((PrisonCanvas) current).mapVisible) {
          // A blackout lasts 6 ticks and freezes everything else, clock included. It is started by
          // each lift level change and each room exit. When it ends, updateNpcs is called, so it
          // sees the stage set by that change.
          if (((PrisonCanvas) current).blackout) {
            ((PrisonCanvas) current).blackoutTimer++;
            // blackoutTimer counts 1 to 6 and is reset to 0 together with the flag.
            if (((PrisonCanvas) current).blackoutTimer == 6) {
              ((PrisonCanvas) current).updateNpcs();
              ((PrisonCanvas) current).blackoutTimer = 0;
              ((PrisonCanvas) current).blackout = false;
            }

          } else {
            ((PrisonCanvas) current).idleFrames++;
            // Fires after more than 600 ticks without a reset; lift arrival, room entry and
            // checkpoint restore also reset idleFrames.
            if (((PrisonCanvas) current).idleFrames > 600) {
              ((PrisonCanvas) current).idleFrames = 0;
              // nextInt() % 3 lies in -2..2, so the absolute value is 0, 1 or 2. 1 and 2 start
              // messages 5 and 6, and 0 shows nothing; idleFrames is already reset either way.
              switch (Math.abs(((PrisonCanvas) current).random.nextInt() % 3)) {
                case 1:
                  ((PrisonCanvas) current).messageState = 5;
                  ((PrisonCanvas) current).messageTimer = 0;
                  break;
                case 2:
                  ((PrisonCanvas) current).messageState = 6;
                  ((PrisonCanvas) current).messageTimer = 0;
              }
            }

            // count the clock down once every 10 ticks
            ((PrisonCanvas) current).clockTicks++;
            if (((PrisonCanvas) current).clockTicks == 10) {
              // subSeconds runs from 59 down to 0 and then borrows from seconds, which borrows
              // from minutes; both refill to 59. From 1:00:00, one step gives 0:59:59.
              if (((PrisonCanvas) current).subSeconds == 0) {
                if (((PrisonCanvas) current).seconds == 0) {
                  ((PrisonCanvas) current).minutes--;
                  ((PrisonCanvas) current).seconds = 59;
                  ((PrisonCanvas) current).subSeconds = 59;
                } else {
                  ((PrisonCanvas) current).seconds--;
                  ((PrisonCanvas) current).subSeconds = 59;
                }
              } else {
                ((PrisonCanvas) current).subSeconds--;
              }

              // Uses <= so any time at or below zero counts as expired. With all three at zero,
              // the blocked countdown above later takes the zero-time branch and ends the level.
              if (((PrisonCanvas) current).minutes <= 0
                  && ((PrisonCanvas) current).seconds <= 0
                  && ((PrisonCanvas) current).subSeconds <= 0) {
                ((PrisonCanvas) current).blocked = true;
              }

              ((PrisonCanvas) current).clockTicks = 0;
            }

            // stageKeyA, B and C each hold a stage number until collected. Being on that stage
            // with playerX between 30 and 50 inclusive collects it. Only one is checked per tick,
            // in the order A, B, C, and a collected key becomes 0, so its stage test no longer
            // matches a non-zero stage.
            if (((PrisonCanvas) current).stage
                == ((PrisonCanvas) current).stageKeyA) {
              // Collecting key A sets it to 0, starts message 3 and rewrites cells 19 and 20 of
              // stage 205 to 0 and 1. Stage 205 is also the stage whose entry shows message 4
              // while key A is uncollected.
              if (((PrisonCanvas) current).playerX >= 30
                  && ((PrisonCanvas) current).playerX <= 50) {
                ((PrisonCanvas) current).stageKeyA = 0;
                ((PrisonCanvas) current).messageState = 3;
                ((PrisonCanvas) current).messageTimer = 0;
                ((PrisonCanvas) current).levelData.setCell(205, 19, 0);
                ((PrisonCanvas) current).levelData.setCell(205, 20, 1);
              }
            } else if (((PrisonCanvas) current).stage
                == ((PrisonCanvas) current).stageKeyB) {
              // Key B does the same for stage 602. Key C, in the last branch, does it for stage
              // 607 with message 7 instead of 3.
              if (((PrisonCanvas) current).playerX >= 30
                  && ((PrisonCanvas) current).playerX <= 50) {
                ((PrisonCanvas) current).stageKeyB = 0;
                ((PrisonCanvas) current).messageState = 3;
                ((PrisonCanvas) current).messageTimer = 0;
                ((PrisonCanvas) current).levelData.setCell(602, 19, 0);
                ((PrisonCanvas) current).levelData.setCell(602, 20, 1);
              }
            } else if (((PrisonCanvas) current).stage
                    == ((PrisonCanvas) current).stageKeyC
                && ((PrisonCanvas) current).playerX >= 30
                && ((PrisonCanvas) current).playerX <= 50) {
              ((PrisonCanvas) current).stageKeyC = 0;
              ((PrisonCanvas) current).messageState = 7;
              ((PrisonCanvas) current).messageTimer = 0;
              ((PrisonCanvas) current).levelData.setCell(607, 19, 0);
              ((PrisonCanvas) current).levelData.setCell(607, 20, 1);
            }

            // Projectile step, run only while isFire is set and a baton is shown on either side.
            // Three counters, fireCount, fireCountA and fireCountB, each move their own x by 10
            // per tick: right when fireAct is 0, left otherwise. A counter at 0 is idle and starts
            // when the one before it reaches a set count.
            if (((PrisonCanvas) current).isFire != 0
                && (((PrisonCanvas) current).showBatonLeft
                    || ((PrisonCanvas) current).showBatonRight)) {
              // fireCountB is advanced before fireCountA, and A before fireCount, so a counter
              // started by its predecessor this tick first moves on the next tick.
              if (((PrisonCanvas) current).fireCountB > 0) {
                ((PrisonCanvas) current).fireCountB++;
                if (((PrisonCanvas) current).fireAct == 0) {
                  ((PrisonCanvas) current).fireXB += 10;
                } else {
                  ((PrisonCanvas) current).fireXB -= 10;
                }

                // A counter started at 1 moves on 9 ticks (counts 2 to 10), so its x shifts by 90
                // before both return to 0.
                if (((PrisonCanvas) current).fireCountB == 10) {
                  ((PrisonCanvas) current).fireCountB = 0;
                  ((PrisonCanvas) current).fireXB = 0;
                }
              }

              if (((PrisonCanvas) current).fireCountA > 0) {
                ((PrisonCanvas) current).fireCountA++;
                // fireCountA reaching 3 starts fireCountB by raising it from 0 to 1.
                if (((PrisonCanvas) current).fireCountA == 3) {
                  ((PrisonCanvas) current).fireCountB++;
                }

                if (((PrisonCanvas) current).fireAct == 0) {
                  ((PrisonCanvas) current).fireXA += 10;
                } else {
                  ((PrisonCanvas) current).fireXA -= 10;
                }

                // Ends the same way as fireCountB, after 9 moves.
                if (((PrisonCanvas) current).fireCountA == 10) {
                  ((PrisonCanvas) current).fireCountA = 0;
                  ((PrisonCanvas) current).fireXA = 0;
                }
              }

              if (((PrisonCanvas) current).fireCount > 0) {
                ((PrisonCanvas) current).fireCount++;
                // fireCount reaching 4 starts fireCountA, so the three shots trail each other by a
                // few ticks.
                if (((PrisonCanvas) current).fireCount == 4) {
                  ((PrisonCanvas) current).fireCountA++;
                }

                if (((PrisonCanvas) current).fireAct == 0) {
                  ((PrisonCanvas) current).fireXC += 10;
                } else {
                  ((PrisonCanvas) current).fireXC -= 10;
                }

                // Only fireXC is tested against the guards. The scene value picks which guards are
                // tested: 51 and 53 use npc1 only, 52 uses npc1 and npc2, and other values test
                // nothing. Guards in state 4 or 9 are skipped.
                switch (((PrisonCanvas) current).guardScene) {
                  case 51:
                  case 53:
                    if (((PrisonCanvas) current).npc1.state != 4
                        && ((PrisonCanvas) current).npc1.state != 9) {
                      // The projectile hits when fireXC + 1 > posX and fireXC + 8 < posX + 30,
                      // that is posX <= fireXC <= posX + 21; a guard at 100 is hit for fireXC 100
                      // to 121.
                      if (((PrisonCanvas) current).fireXC + 1
                              > ((PrisonCanvas) current).npc1.posX
                          && ((PrisonCanvas) current).fireXC + 8
                              < ((PrisonCanvas) current).npc1.posX + 30) {
                        // A hit takes one health, clears both baton flags, the baton and throw
                        // counters and isFire, and restarts the guard's frameCounter. Clearing
                        // isFire ends this projectile step from the next tick.
                        if (((PrisonCanvas) current).npc1.state != 4
                            && ((PrisonCanvas) current).npc1.state != 9) {
                          ((PrisonCanvas) current)
                              .npc1.health--;
                          ((PrisonCanvas) current)
                              .gameMidlet
                              .prisonCanvas
                              .showBatonLeft = false;
                          ((PrisonCanvas) current)
                              .gameMidlet
                              .prisonCanvas
                              .showBatonRight = false;
                          ((PrisonCanvas) current)
                              .gameMidlet
                              .prisonCanvas
                              .batonCountLeft =
                              0;
                          ((PrisonCanvas) current)
                              .gameMidlet
                              .prisonCanvas
                              .batonCountRight =
                              0;
                          ((PrisonCanvas) current)
                              .gameMidlet
                              .prisonCanvas
                              .throwCountLeft =
                              0;
                          ((PrisonCanvas) current)
                              .gameMidlet
                              .prisonCanvas
                              .throwCountRight =
                              0;
                          ((PrisonCanvas) current)
                              .gameMidlet
                              .prisonCanvas
                              .isFire = 0;
                          ((PrisonCanvas) current)
                              .npc1.frameCounter =
                              0;
                          // fireAct 0 gives state 8 and any other value gives 3; the same rule
                          // follows every hit below.
                          if (((PrisonCanvas) current).fireAct == 0) {
                            ((PrisonCanvas) current)
                                    .npc1.state =
                                8;
                          } else {
                            ((PrisonCanvas) current)
                                    .npc1.state =
                                3;
                          }
                        }
                      }

                      // This test ignores the projectile: the guard is also hit when the player's
                      // x is within 35 pixels of posX. It is not behind an else, so a tick that
                      // also met the projectile test takes a second point of health.
                      if (Math.abs(
                              ((PrisonCanvas) current)
                                      .gameMidlet
                                      .prisonCanvas
                                      .playerX
                                  - ((PrisonCanvas) current)
                                      .npc1
                                      .posX)
                          < 36) {
                        ((PrisonCanvas) current)
                            .npc1.health--;
                        ((PrisonCanvas) current)
                            .gameMidlet
                            .prisonCanvas
                            .showBatonLeft = false;
                        ((PrisonCanvas) current)
                            .gameMidlet
                            .prisonCanvas
                            .showBatonRight = false;
                        ((PrisonCanvas) current)
                            .gameMidlet
                            .prisonCanvas
                            .batonCountLeft = 0;
                        ((PrisonCanvas) current)
                            .gameMidlet
                            .prisonCanvas
                            .batonCountRight = 0;
                        ((PrisonCanvas) current)
                            .gameMidlet
                            .prisonCanvas
                            .throwCountLeft = 0;
                        ((PrisonCanvas) current)
                            .gameMidlet
                            .prisonCanvas
                            .throwCountRight = 0;
                        ((PrisonCanvas) current)
                            .gameMidlet
                            .prisonCanvas
                            .isFire = 0;
                        ((PrisonCanvas) current)
                            .npc1.frameCounter = 0;
                        if (((PrisonCanvas) current).fireAct == 0) {
                          ((PrisonCanvas) current)
                                  .npc1.state =
                              8;
                        } else {
                          ((PrisonCanvas) current)
                                  .npc1.state =
                              3;
                        }
                      }
                    }
                    break;
                  // Scene 52: at most one guard is hit by the projectile per tick. npc1 is checked
                  // first, and npc2 is tried only when npc1 is out of range or in state 4 or 9.
                  case 52:
                    if (((PrisonCanvas) current).fireXC + 1
                            > ((PrisonCanvas) current).npc1.posX
                        && ((PrisonCanvas) current).fireXC + 8
                            < ((PrisonCanvas) current).npc1.posX + 30
                        && ((PrisonCanvas) current).npc1.state != 4
                        && ((PrisonCanvas) current).npc1.state != 9) {
                      ((PrisonCanvas) current).npc1
                          .health--;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .showBatonLeft = false;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .showBatonRight = false;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .batonCountLeft = 0;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .batonCountRight = 0;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .throwCountLeft = 0;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .throwCountRight = 0;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .isFire = 0;
                      ((PrisonCanvas) current)
                          .npc1.frameCounter = 0;
                      if (((PrisonCanvas) current).fireAct == 0) {
                        ((PrisonCanvas) current)
                                .npc1.state =
                            8;
                      } else {
                        ((PrisonCanvas) current)
                                .npc1.state =
                            3;
                      }
                    } else if (((PrisonCanvas) current).fireXC + 1
                            > ((PrisonCanvas) current).npc2.posX
                        && ((PrisonCanvas) current).fireXC + 8
                            < ((PrisonCanvas) current).npc2.posX + 30
                        && ((PrisonCanvas) current).npc2.state != 4
                        && ((PrisonCanvas) current).npc2.state != 9) {
                      ((PrisonCanvas) current).npc2
                          .health--;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .showBatonLeft = false;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .showBatonRight = false;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .batonCountLeft = 0;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .batonCountRight = 0;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .throwCountLeft = 0;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .throwCountRight = 0;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .isFire = 0;
                      ((PrisonCanvas) current)
                          .npc2.frameCounter = 0;
                      if (((PrisonCanvas) current).fireAct == 0) {
                        ((PrisonCanvas) current)
                                .npc2.state =
                            8;
                      } else {
                        ((PrisonCanvas) current)
                                .npc2.state =
                            3;
                      }
                    }

                    // The proximity tests for the two guards are separate ifs, so both guards can
                    // lose health on the same tick, each also after a projectile hit.
                    if (((PrisonCanvas) current).npc1.state != 4
                        && ((PrisonCanvas) current).npc1.state != 9
                        && Math.abs(
                                ((PrisonCanvas) current)
                                        .gameMidlet
                                        .prisonCanvas
                                        .playerX
                                    - ((PrisonCanvas) current)
                                        .npc1
                                        .posX)
                            < 36) {
                      ((PrisonCanvas) current)
                          .npc1.health--;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .showBatonLeft = false;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .showBatonRight = false;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .batonCountLeft = 0;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .batonCountRight = 0;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .throwCountLeft = 0;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .throwCountRight = 0;
                      ((PrisonCanvas) current)
                          .gameMidlet
                          .prisonCanvas
                          .isFire = 0;
                      ((PrisonCanvas) current)
                          .npc1.frameCounter = 0;
                      if (((PrisonCanvas) current).fireAct == 0) {
                        ((PrisonCanvas) current)
                                .npc1.state =
                            8;
                      } else {
                        ((PrisonCanvas) current)
                                .npc1.state =
                            3;
                      }
                    }

                    if (((PrisonCanvas) current).npc2.state != 4
                        && ((PrisonCanvas) current).npc2.state != 9
                        && Math.abs(
                                ((PrisonCanvas) current)
                                        .gameMidlet
                                        .prisonCanvas
                                        .playerX
                                    - ((PrisonCanvas) current)
                                        .npc2
                                        .posX)
                            < 36) {
                      ((PrisonCanvas) current)
                          .npc2.health--;
                      ((PrisonCanvas) current).showBatonLeft = false;
                      ((PrisonCanvas) current).showBatonRight = false;
                      ((PrisonCanvas) current).batonCountLeft = 0;
                      ((PrisonCanvas) current).batonCountRight = 0;
                      ((PrisonCanvas) current).throwCountLeft = 0;
                      ((PrisonCanvas) current).throwCountRight = 0;
                      ((PrisonCanvas) current).isFire = 0;
                      ((PrisonCanvas) current)
                          .npc2.frameCounter = 0;
                      if (((PrisonCanvas) current).fireAct == 0) {
                        ((PrisonCanvas) current)
                                .npc2.state =
                            8;
                      } else {
                        ((PrisonCanvas) current)
                                .npc2.state =
                            3;
                      }
                    }
                }

                // When fireCount reaches 10 the shot is over. fireXC returns to 0, and the baton
                // flags, counters and isFire are cleared even if nothing was hit.
                if (((PrisonCanvas) current).fireCount == 10) {
                  ((PrisonCanvas) current).fireCount = 0;
                  ((PrisonCanvas) current).fireXC = 0;
                  ((PrisonCanvas) current).showBatonLeft = false;
                  ((PrisonCanvas) current).showBatonRight = false;
                  ((PrisonCanvas) current).batonCountLeft = 0;
                  ((PrisonCanvas) current).batonCountRight = 0;
                  ((PrisonCanvas) current).throwCountLeft = 0;
                  ((PrisonCanvas) current).throwCountRight = 0;
                  ((PrisonCanvas) current).isFire = 0;
                }
              }
            }

            // Guards are updated after the projectile checks, so update sees this tick's hits.
            // Scene 52 updates both guards and then reaches the default break.
            switch (((PrisonCanvas) current).guardScene) {
              case 51:
              case 53:
                ((PrisonCanvas) current).npc1.update();
                break;
              case 52:
                ((PrisonCanvas) current).npc1.update();
                ((PrisonCanvas) current).npc2.update();
              default:
                break;
            }

            // A non-zero liftMove moves the player vertically by 5 per tick instead of walking.
            // The break at the end of this branch leaves the phase switch, so walking and the
            // room-exit check below are skipped while riding.
            if (((PrisonCanvas) current).liftMove != 0) {
              switch (((PrisonCanvas) current).liftMove) {
                // Mode 1 moves down. Passing y 300 moves to the stage 100 higher, restarts the
                // player at -70 - cameraY and starts a blackout. The stop test is an equality with
                // 205, so it is only met while playerY stays on multiples of 5, which needs
                // cameraY to be a multiple of 5 as well.
                case 1:
                  ((PrisonCanvas) current).playerY += 5;
                  if (((PrisonCanvas) current).playerY >= 300) {
                    ((PrisonCanvas) current).stage += 100;
                    ((PrisonCanvas) current).playerY =
                        -70 - ((PrisonCanvas) current).cameraY;
                    ((PrisonCanvas) current).blackout = true;
                    ((PrisonCanvas) current).blackoutTimer = 0;
                  }

                  // On arrival the lift stops, playerCell is refreshed for the new stage, and an
                  // entry message is chosen.
                  if (((PrisonCanvas) current).playerY == 205) {
                    ((PrisonCanvas) current).liftMove = 0;
                    ((PrisonCanvas) current).playerCell =
                        ((PrisonCanvas) current)
                            .levelData.cellAt(
                                ((PrisonCanvas) current).stage,
                                ((PrisonCanvas) current).playerX / 35);
                    // Entry messages: 4 when the stage is 205, 602 or 607 and the matching key A,
                    // B or C is still uncollected. Otherwise 2 when the stage is the stage of
                    // uncollected key A or B, or 9 for key C. Each choice resets messageTimer and
                    // idleFrames, and both room exits repeat the same selection.
                    if ((((PrisonCanvas) current).stage == 205
                                && ((PrisonCanvas) current).stageKeyA
                                    != 0)
                            || (((PrisonCanvas) current).stage == 602
                                && ((PrisonCanvas) current).stageKeyB
                                    != 0)
                            || (((PrisonCanvas) current).stage == 607
                                && ((PrisonCanvas) current).stageKeyC
                                    != 0)) {
                      ((PrisonCanvas) current).messageState = 4;
                      ((PrisonCanvas) current).messageTimer = 0;
                      ((PrisonCanvas) current).idleFrames = 0;
                    } else if ((((PrisonCanvas) current).stage
                                == ((PrisonCanvas) current).stageKeyA
                            && ((PrisonCanvas) current).stageKeyA
                                != 0)
                        || (((PrisonCanvas) current).stage
                                == ((PrisonCanvas) current).stageKeyB
                            && ((PrisonCanvas) current).stageKeyB
                                != 0)) {
                      ((PrisonCanvas) current).messageState = 2;
                      ((PrisonCanvas) current).messageTimer = 0;
                      ((PrisonCanvas) current).idleFrames = 0;
                    } else if (((PrisonCanvas) current).stage
                            == ((PrisonCanvas) current).stageKeyC
                        && ((PrisonCanvas) current).stageKeyC
                            != 0) {
                      ((PrisonCanvas) current).messageState = 9;
                      ((PrisonCanvas) current).messageTimer = 0;
                      ((PrisonCanvas) current).idleFrames = 0;
                    }
                  }
                  break;
                // Mode 2 is mode 1 reversed: up by 5. Passing -80 - cameraY moves to the stage 100
                // lower and restarts at 300 + cameraY; arrival at 205 is handled as in mode 1.
                case 2:
                  ((PrisonCanvas) current).playerY -= 5;
                  if (((PrisonCanvas) current).playerY
                      <= -80 - ((PrisonCanvas) current).cameraY) {
                    ((PrisonCanvas) current).stage -= 100;
                    ((PrisonCanvas) current).playerY =
                        300 + ((PrisonCanvas) current).cameraY;
                    ((PrisonCanvas) current).blackout = true;
                    ((PrisonCanvas) current).blackoutTimer = 0;
                  }

                  if (((PrisonCanvas) current).playerY == 205) {
                    ((PrisonCanvas) current).liftMove = 0;
                    ((PrisonCanvas) current).playerCell =
                        ((PrisonCanvas) current)
                            .levelData.cellAt(
                                ((PrisonCanvas) current).stage,
                                ((PrisonCanvas) current).playerX / 35);
                    if ((((PrisonCanvas) current).stage == 205
                                && ((PrisonCanvas) current).stageKeyA
                                    != 0)
                            || (((PrisonCanvas) current).stage == 602
                                && ((PrisonCanvas) current).stageKeyB
                                    != 0)
                            || (((PrisonCanvas) current).stage == 607
                                && ((PrisonCanvas) current).stageKeyC
                                    != 0)) {
                      ((PrisonCanvas) current).messageState = 4;
                      ((PrisonCanvas) current).messageTimer = 0;
                      ((PrisonCanvas) current).idleFrames = 0;
                    } else if ((((PrisonCanvas) current).stage
                                == ((PrisonCanvas) current).stageKeyA
                            && ((PrisonCanvas) current).stageKeyA
                                != 0)
                        || (((PrisonCanvas) current).stage
                                == ((PrisonCanvas) current).stageKeyB
                            && ((PrisonCanvas) current).stageKeyB
                                != 0)) {
                      ((PrisonCanvas) current).messageState = 2;
                      ((PrisonCanvas) current).messageTimer = 0;
                      ((PrisonCanvas) current).idleFrames = 0;
                    } else if (((PrisonCanvas) current).stage
                            == ((PrisonCanvas) current).stageKeyC
                        && ((PrisonCanvas) current).stageKeyC
                            != 0) {
                      ((PrisonCanvas) current).messageState = 9;
                      ((PrisonCanvas) current).messageTimer = 0;
                      ((PrisonCanvas) current).idleFrames = 0;
                    }
                  }
                  break;
                // Mode 3 moves down like mode 1 and also clears baton and throw state on the level
                // change. On reaching 205 it does not stop but becomes mode 1, which carries on
                // down. Starting at 205 with cameraY unchanged, the player crosses two level
                // boundaries, so stage grows by 200 before stopping at 205.
                case 3:
                  ((PrisonCanvas) current).playerY += 5;
                  if (((PrisonCanvas) current).playerY >= 300) {
                    ((PrisonCanvas) current).stage += 100;
                    ((PrisonCanvas) current).showBatonLeft = false;
                    ((PrisonCanvas) current).showBatonRight = false;
                    ((PrisonCanvas) current).batonCountLeft = 0;
                    ((PrisonCanvas) current).batonCountRight = 0;
                    ((PrisonCanvas) current).throwCountLeft = 0;
                    ((PrisonCanvas) current).throwCountRight = 0;
                    ((PrisonCanvas) current).isFire = 0;
                    ((PrisonCanvas) current).playerY =
                        -70 - ((PrisonCanvas) current).cameraY;
                    ((PrisonCanvas) current).blackout = true;
                    ((PrisonCanvas) current).blackoutTimer = 0;
                  }

                  if (((PrisonCanvas) current).playerY == 205) {
                    ((PrisonCanvas) current).liftMove = 1;
                  }
                  break;
                // Mode 4 is the upward counterpart of mode 3 and turns into mode 2 at 205.
                case 4:
                  ((PrisonCanvas) current).playerY -= 5;
                  if (((PrisonCanvas) current).playerY
                      <= -80 - ((PrisonCanvas) current).cameraY) {
                    ((PrisonCanvas) current).stage -= 100;
                    ((PrisonCanvas) current).showBatonLeft = false;
                    ((PrisonCanvas) current).showBatonRight = false;
                    ((PrisonCanvas) current).batonCountLeft = 0;
                    ((PrisonCanvas) current).batonCountRight = 0;
                    ((PrisonCanvas) current).throwCountLeft = 0;
                    ((PrisonCanvas) current).throwCountRight = 0;
                    ((PrisonCanvas) current).isFire = 0;
                    ((PrisonCanvas) current).playerY =
                        300 + ((PrisonCanvas) current).cameraY;
                    ((PrisonCanvas) current).blackout = true;
                    ((PrisonCanvas) current).blackoutTimer = 0;
                  }

                  if (((PrisonCanvas) current).playerY == 205) {
                    ((PrisonCanvas) current).liftMove = 2;
                  }
              }

              // While riding, actionState 3 and 8 are returned to 0 and 5 at once, because the
              // countdown that resolves them lives in the walking branch, which does not run
              // during the ride.
              if (((PrisonCanvas) current).actionState == 3) {
                ((PrisonCanvas) current).actionState = 0;
              }

              if (((PrisonCanvas) current).actionState == 8) {
                ((PrisonCanvas) current).actionState = 5;
              }
              break;
            } else {
              // A throw count held at 6 is released once its baton is no longer shown, letting a
              // new count start.
              if (((PrisonCanvas) current).throwCountRight == 6
                  && !((PrisonCanvas) current).showBatonRight) {
                ((PrisonCanvas) current).throwCountRight = 0;
              }

              if (((PrisonCanvas) current).throwCountLeft == 6
                  && !((PrisonCanvas) current).showBatonLeft) {
                ((PrisonCanvas) current).throwCountLeft = 0;
              }

              // While isFire is set, actionState 0 to 3 advances throwCountRight and 5 to 8
              // advances throwCountLeft, each capped at 6; actionState 4 and 9 advance neither.
              if (((PrisonCanvas) current).isFire != 0) {
                if (((PrisonCanvas) current).actionState == 0
                    || ((PrisonCanvas) current).actionState == 1
                    || ((PrisonCanvas) current).actionState == 2
                    || ((PrisonCanvas) current).actionState == 3) {
                  if (((PrisonCanvas) current).throwCountRight < 6) {
                    ((PrisonCanvas) current).throwCountRight++;
                  } else {
                    ((PrisonCanvas) current).throwCountRight = 6;
                  }
                }

                if (((PrisonCanvas) current).actionState == 5
                    || ((PrisonCanvas) current).actionState == 6
                    || ((PrisonCanvas) current).actionState == 7
                    || ((PrisonCanvas) current).actionState == 8) {
                  if (((PrisonCanvas) current).throwCountLeft < 6) {
                    ((PrisonCanvas) current).throwCountLeft++;
                  } else {
                    ((PrisonCanvas) current).throwCountLeft = 6;
                  }
                }
              }

              // actionState 1 walks right and 6 walks left, each by 5 pixels a tick, cycling
              // frameIndex through 0 to 11.
              if (((PrisonCanvas) current).actionState == 1
                  || ((PrisonCanvas) current).actionState == 6) {
                ((PrisonCanvas) current).frameIndex++;
                if (((PrisonCanvas) current).frameIndex == 12) {
                  ((PrisonCanvas) current).frameIndex = 0;
                }

                if (((PrisonCanvas) current).actionState == 1) {
                  // Moving right is unrestricted unless playerCell is -2; then it continues only
                  // while playerX is below 600. The cell is re-read after each step. The view
                  // offset drops by 5 while playerX lies above scrollMinX and at or below
                  // scrollMaxX.
                  if (((PrisonCanvas) current).playerCell != -2) {
                    ((PrisonCanvas) current).playerX += 5;
                    ((PrisonCanvas) current).playerCell =
                        ((PrisonCanvas) current)
                            .levelData.cellAt(
                                ((PrisonCanvas) current).stage,
                                ((PrisonCanvas) current).playerX / 35);
                    if (((PrisonCanvas) current).playerX
                            > ((PrisonCanvas) current).scrollMinX
                        && ((PrisonCanvas) current).playerX
                            <= ((PrisonCanvas) current).scrollMaxX) {
                      ((PrisonCanvas) current).playerOffsetX -= 5;
                    }
                  } else if (((PrisonCanvas) current).playerX < 600) {
                    ((PrisonCanvas) current).playerX += 5;
                    ((PrisonCanvas) current).playerCell =
                        ((PrisonCanvas) current)
                            .levelData.cellAt(
                                ((PrisonCanvas) current).stage,
                                ((PrisonCanvas) current).playerX / 35);
                    if (((PrisonCanvas) current).playerX
                            > ((PrisonCanvas) current).scrollMinX
                        && ((PrisonCanvas) current).playerX
                            <= ((PrisonCanvas) current).scrollMaxX) {
                      ((PrisonCanvas) current).playerOffsetX -= 5;
                    }
                  }
                } else if (((PrisonCanvas) current).playerCell != -1) {
                  ((PrisonCanvas) current).playerX -= 5;
                  ((PrisonCanvas) current).playerCell =
                      ((PrisonCanvas) current)
                          .levelData.cellAt(
                              ((PrisonCanvas) current).stage,
                              ((PrisonCanvas) current).playerX / 35);
                  // Moving left mirrors this. With playerCell -1 it continues only while playerX
                  // is above 5. The offset rises by 5 while playerX is at or above scrollMinXBase
                  // and below scrollMaxXBase, separate bounds from the right-hand test.
                  if (((PrisonCanvas) current).playerX
                          >= ((PrisonCanvas) current).scrollMinXBase
                      && ((PrisonCanvas) current).playerX
                          < ((PrisonCanvas) current).scrollMaxXBase) {
                    ((PrisonCanvas) current).playerOffsetX += 5;
                  }
                } else if (((PrisonCanvas) current).playerX > 5) {
                  ((PrisonCanvas) current).playerX -= 5;
                  ((PrisonCanvas) current).playerCell =
                      ((PrisonCanvas) current)
                          .levelData.cellAt(
                              ((PrisonCanvas) current).stage,
                              ((PrisonCanvas) current).playerX / 35);
                  if (((PrisonCanvas) current).playerX
                          >= ((PrisonCanvas) current).scrollMinXBase
                      && ((PrisonCanvas) current).playerX
                          < ((PrisonCanvas) current).scrollMaxXBase) {
                    ((PrisonCanvas) current).playerOffsetX += 5;
                  }
                }
              } else if (((PrisonCanvas) current).actionState == 3
                  || ((PrisonCanvas) current).actionState == 8) {
                ((PrisonCanvas) current).throwCountRight = 0;
                ((PrisonCanvas) current).throwCountLeft = 0;
                ((PrisonCanvas) current).frameIndex++;
                // actionState 3 and 8 last 5 ticks and clear both throw counts. They then become 4
                // or 9 when energy is 0 or less, and otherwise return to 0 or 5.
                if (((PrisonCanvas) current).frameIndex == 5) {
                  if (((PrisonCanvas) current).energy <= 0) {
                    if (((PrisonCanvas) current).actionState == 3) {
                      ((PrisonCanvas) current).actionState = 4;
                    } else {
                      ((PrisonCanvas) current).actionState = 9;
                    }
                  } else if (((PrisonCanvas) current).actionState == 3) {
                    ((PrisonCanvas) current).actionState = 0;
                  } else {
                    ((PrisonCanvas) current).actionState = 5;
                  }

                  ((PrisonCanvas) current).frameIndex = 0;
                }
              } else if (((PrisonCanvas) current).actionState == 4
                  || ((PrisonCanvas) current).actionState == 9) {
                ((PrisonCanvas) current).fallTimer++;
                // actionState 4 and 9 run a 40-tick fall. playFall is called once on the first
                // tick with the saved soundOff setting. On tick 40, stopFall is called and blocked
                // is set, handing over to the countdown and time penalty at the top.
                if (((PrisonCanvas) current).fallTimer == 1) {
                  ((PrisonCanvas) current)
                      .gameMidlet
                      .mainCanvas
                      .playFall(
                          ((PrisonCanvas) current)
                              .gameMidlet
                              .saveStore
                              .soundOff);
                }

                if (((PrisonCanvas) current).fallTimer == 40) {
                  ((PrisonCanvas) current).gameMidlet.mainCanvas.stopFall();
                  ((PrisonCanvas) current).blocked = true;
                  ((PrisonCanvas) current).fallTimer = 0;
                }
              }
            }

            // Room exits use the playerCell cached by the movement code. Cell 1 with playerX past
            // levelWidth enters the next stage; cell 2 with playerX below 0 enters the previous
            // one. Both clear baton and throw state, pick the entry message and start a blackout.
            switch (((PrisonCanvas) current).playerCell) {
              case 1:
                // Leaving on the right places the player at x 20 with no scroll in the new stage.
                if (((PrisonCanvas) current).playerX
                    > ((PrisonCanvas) current).levelWidth) {
                  ((PrisonCanvas) current).stage++;
                  ((PrisonCanvas) current).showBatonLeft = false;
                  ((PrisonCanvas) current).showBatonRight = false;
                  ((PrisonCanvas) current).batonCountLeft = 0;
                  ((PrisonCanvas) current).batonCountRight = 0;
                  ((PrisonCanvas) current).throwCountLeft = 0;
                  ((PrisonCanvas) current).throwCountRight = 0;
                  ((PrisonCanvas) current).isFire = 0;
                  if ((((PrisonCanvas) current).stage == 205
                              && ((PrisonCanvas) current).stageKeyA
                                  != 0)
                          || (((PrisonCanvas) current).stage == 602
                              && ((PrisonCanvas) current).stageKeyB
                                  != 0)
                          || (((PrisonCanvas) current).stage == 607
                              && ((PrisonCanvas) current).stageKeyC
                                  != 0)) {
                    ((PrisonCanvas) current).messageState = 4;
                    ((PrisonCanvas) current).messageTimer = 0;
                    ((PrisonCanvas) current).idleFrames = 0;
                  } else if ((((PrisonCanvas) current).stage
                              == ((PrisonCanvas) current).stageKeyA
                          && ((PrisonCanvas) current).stageKeyA
                              != 0)
                      || (((PrisonCanvas) current).stage
                              == ((PrisonCanvas) current).stageKeyB
                          && ((PrisonCanvas) current).stageKeyB
                              != 0)) {
                    ((PrisonCanvas) current).messageState = 2;
                    ((PrisonCanvas) current).messageTimer = 0;
                    ((PrisonCanvas) current).idleFrames = 0;
                  } else if (((PrisonCanvas) current).stage
                          == ((PrisonCanvas) current).stageKeyC
                      && ((PrisonCanvas) current).stageKeyC
                          != 0) {
                    ((PrisonCanvas) current).messageState = 9;
                    ((PrisonCanvas) current).messageTimer = 0;
                    ((PrisonCanvas) current).idleFrames = 0;
                  }

                  ((PrisonCanvas) current).playerX = 20;
                  ((PrisonCanvas) current).playerOffsetX = 0;
                  ((PrisonCanvas) current).blackout = true;
                  ((PrisonCanvas) current).blackoutTimer = 0;
                  // Entering 206 records checkpoint 1 and entering 603 records checkpoint 2; these
                  // checkpoints are used by the restore after a penalty.
                  if (((PrisonCanvas) current).stage == 206) {
                    ((PrisonCanvas) current).checkpoint = 1;
                  } else if (((PrisonCanvas) current).stage == 603) {
                    ((PrisonCanvas) current).checkpoint = 2;
                  }
                }
                break;
              case 2:
                // Leaving on the left places the player at x 620 with the view scrolled fully
                // right.
                if (((PrisonCanvas) current).playerX < 0) {
                  ((PrisonCanvas) current).stage--;
                  ((PrisonCanvas) current).showBatonLeft = false;
                  ((PrisonCanvas) current).showBatonRight = false;
                  ((PrisonCanvas) current).batonCountLeft = 0;
                  ((PrisonCanvas) current).batonCountRight = 0;
                  ((PrisonCanvas) current).throwCountLeft = 0;
                  ((PrisonCanvas) current).throwCountRight = 0;
                  ((PrisonCanvas) current).isFire = 0;
                  if ((((PrisonCanvas) current).stage == 205
                              && ((PrisonCanvas) current).stageKeyA
                                  != 0)
                          || (((PrisonCanvas) current).stage == 602
                              && ((PrisonCanvas) current).stageKeyB
                                  != 0)
                          || (((PrisonCanvas) current).stage == 607
                              && ((PrisonCanvas) current).stageKeyC
                                  != 0)) {
                    ((PrisonCanvas) current).messageState = 4;
                    ((PrisonCanvas) current).messageTimer = 0;
                    ((PrisonCanvas) current).idleFrames = 0;
                  } else if ((((PrisonCanvas) current).stage
                              == ((PrisonCanvas) current).stageKeyA
                          && ((PrisonCanvas) current).stageKeyA
                              != 0)
                      || (((PrisonCanvas) current).stage
                              == ((PrisonCanvas) current).stageKeyB
                          && ((PrisonCanvas) current).stageKeyB
                              != 0)) {
                    ((PrisonCanvas) current).messageState = 2;
                    ((PrisonCanvas) current).messageTimer = 0;
                    ((PrisonCanvas) current).idleFrames = 0;
                  } else if (((PrisonCanvas) current).stage
                          == ((PrisonCanvas) current).stageKeyC
                      && ((PrisonCanvas) current).stageKeyC
                          != 0) {
                    ((PrisonCanvas) current).messageState = 9;
                    ((PrisonCanvas) current).messageTimer = 0;
                    ((PrisonCanvas) current).idleFrames = 0;
                  }

                  ((PrisonCanvas) current).playerX = 620;
                  ((PrisonCanvas) current).playerOffsetX =
                      GameText.screenWidth - ((PrisonCanvas) current).levelWidth;
                  ((PrisonCanvas) current).blackout = true;
                  ((PrisonCanvas) current).blackoutTimer = 0;
                  // Walking back into 205 or 602 moves the checkpoint back to 0 or 1, so the
                  // restore follows the latest crossing in either direction.
                  if (((PrisonCanvas) current).stage == 205) {
                    ((PrisonCanvas) current).checkpoint = 0;
                  } else if (((PrisonCanvas) current).stage == 602) {
                    ((PrisonCanvas) current).checkpoint = 1;
                  }
                }
            }
          }
        }
    }

    // Repaints the canvas picked for phase 0 or 1 after every break above, including paused,
    // blocked and riding ticks.
    current.repaint();
  }
}
