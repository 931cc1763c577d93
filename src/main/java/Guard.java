/**
 * Per-tick behaviour of one guard, run by update and read through its package fields elsewhere. It
 * compares posX with playerX on midlet.prisonCanvas, raises alerted and picks a state when the
 * player is within 100 pixels, then fires three staggered shots that move 10 pixels per tick and
 * can lower the canvas energy and set its actionState and frameIndex. Outside stage 608, patrol
 * states move posX 5 pixels per tick for 80 pixels each way. reset clears the alert and the pause.
 * hitCooldown is static, so all guards share it.
 */
public final class Guard {
	   int posX;
	   int shotY;
	   /**
	    * 0 makes shots move +10 per tick, and any other value -10; it also picks which hit state
	    * the player gets.
	    */
	   int facing;
	   /**
	    * Patrol states 1 and 6 move, 3 and 8 are timed states that lead to 4 or 9, and the sight
	    * check leaves 3, 4, 8 and 9 alone.
	    */
	   int state;
	   int health;
	   int shot1X;
	   int shot3X;
	   int shot2X;
	   private int tickCounter;
	   /**
	    * Counts ticks of a pause; the pause ends at 15.
	    */
	   private int pauseCounter;
	   int frameCounter;
	   private int animCounter;
	   int shot3Ticks;
	   int shot2Ticks;
	   int alerted;
	   int shot1Ticks;
	   private boolean paused;
	   private GMIDlet midlet;
	   /**
	    * Counts 0..6 and applies contact damage only when it wraps to 0, so a player in contact is
	    * hit once every seven ticks.
	    */
	   private static int hitCooldown = 0;

	   public Guard(GMIDlet midlet) {
	      this.midlet = midlet;
	   }

	   final void reset() {
	      this.alerted = 0;
	      this.state = 1;
	      this.paused = false;
	      this.pauseCounter = 0;
	   }

	   final void update() {
	      // The sight check runs only when not alerted, not paused, with liftMove at 0 and the
	      // state not in {3, 4, 8, 9}. With posX 200 and playerX 150 the difference is 50, so the
	      // first branch picks 5 or 7. Equal positions trigger neither branch.
	      if(this.alerted == 0 && this.state != 4 && this.state != 9 && this.state != 8 && this.state != 3 && !this.paused && this.midlet.prisonCanvas.liftMove == 0) {
	         if(this.posX - this.midlet.prisonCanvas.playerX > 0 && this.posX - this.midlet.prisonCanvas.playerX < 100) {
	            // On stage 608 alerted is never set here, so the state still changes but no shots
	            // advance.
	            if(this.midlet.prisonCanvas.stage != 608) {
	               this.alerted = 1;
	            }

	            if(this.state == 2) {
	               this.state = 7;
	            } else if(this.state != 7) {
	               this.state = 5;
	            }

	            this.shot1Ticks = 1;
	         } else if(this.posX - this.midlet.prisonCanvas.playerX > -100 && this.posX - this.midlet.prisonCanvas.playerX < 0) {
	            if(this.midlet.prisonCanvas.stage != 608) {
	               this.alerted = 1;
	            }

	            if(this.state == 7) {
	               this.state = 2;
	            } else if(this.state != 2) {
	               this.state = 0;
	            }

	            this.shot1Ticks = 1;
	         }
	      }

	      // While paused, shots stay frozen for 15 ticks.
	      if(this.paused) {
	         ++this.pauseCounter;
	         if(this.pauseCounter == 15) {
	            this.pauseCounter = 0;
	            this.paused = false;
	         }
	      } else if(this.alerted != 0) {
	         // The shots form a chain. shot1 starts at 1 and starts shot2 on reaching 4, shot2
	         // starts shot3 on reaching 3, and shot3 ends the alert and starts the pause on
	         // reaching 10. Later shots are handled first, so a shot started this tick first
	         // advances on the next one.
	         if(this.shot3Ticks > 0) {
	            ++this.shot3Ticks;
	            if(this.facing == 0) {
	               this.shot3X += 10;
	            } else {
	               this.shot3X -= 10;
	            }

	            if(this.shot3Ticks == 10) {
	               this.shot3Ticks = 0;
	               this.alerted = 0;
	               this.paused = true;
	               this.shot3X = 0;
	            }
	         }

	         if(this.shot2Ticks > 0) {
	            ++this.shot2Ticks;
	            if(this.shot2Ticks == 3) {
	               ++this.shot3Ticks;
	            }

	            if(this.facing == 0) {
	               this.shot2X += 10;
	            } else {
	               this.shot2X -= 10;
	            }

	            if(this.shot2Ticks == 10) {
	               this.shot2Ticks = 0;
	               this.shot2X = 0;
	            }
	         }

	         if(this.shot1Ticks > 0) {
	            ++this.shot1Ticks;
	            if(this.shot1Ticks == 4) {
	               ++this.shot2Ticks;
	            }

	            if(this.facing == 0) {
	               this.shot1X += 10;
	            } else {
	               this.shot1X -= 10;
	            }

	            // Action states 4 and 9 are never hit. Contact within 30 pixels uses the shared
	            // cooldown; otherwise shot1X must lie from playerX to playerX + 21, e.g. 100..121
	            // for playerX 100.
	            if(this.midlet.prisonCanvas.actionState != 4 && this.midlet.prisonCanvas.actionState != 9) {
	               if(Math.abs(this.midlet.prisonCanvas.playerX - this.posX) < 30) {
	                  ++hitCooldown;
	                  if(hitCooldown > 6) {
	                     hitCooldown = 0;
	                  }

	                  if(hitCooldown == 0) {
	                     // Action states 2 and 7 are hit only when shotY is 245, 242 or 244. A hit
	                     // takes one energy and sets action state 8 or 3 by facing, restarting
	                     // frameIndex.
	                     if(this.midlet.prisonCanvas.actionState != 2 && this.midlet.prisonCanvas.actionState != 7) {
	                        --this.midlet.prisonCanvas.energy;
	                        if(this.facing == 0) {
	                           this.midlet.prisonCanvas.actionState = 8;
	                           this.midlet.prisonCanvas.frameIndex = 0;
	                        } else {
	                           this.midlet.prisonCanvas.actionState = 3;
	                           this.midlet.prisonCanvas.frameIndex = 0;
	                        }
	                     } else if(this.shotY == 245 || this.shotY == 242 || this.shotY == 244) {
	                        --this.midlet.prisonCanvas.energy;
	                        if(this.facing == 0) {
	                           this.midlet.prisonCanvas.actionState = 8;
	                           this.midlet.prisonCanvas.frameIndex = 0;
	                        } else {
	                           this.midlet.prisonCanvas.actionState = 3;
	                           this.midlet.prisonCanvas.frameIndex = 0;
	                        }

	                        hitCooldown = 0;
	                     }
	                  }
	               } else if(this.shot1X + 1 > this.midlet.prisonCanvas.playerX && this.shot1X + 8 < this.midlet.prisonCanvas.playerX + 30 && this.midlet.prisonCanvas.actionState != 4 && this.midlet.prisonCanvas.actionState != 9 && this.midlet.prisonCanvas.actionState != 8 && this.midlet.prisonCanvas.actionState != 3) {
	                  if(this.midlet.prisonCanvas.actionState != 2 && this.midlet.prisonCanvas.actionState != 7) {
	                     --this.midlet.prisonCanvas.energy;
	                     if(this.facing == 0) {
	                        this.midlet.prisonCanvas.actionState = 8;
	                        this.midlet.prisonCanvas.frameIndex = 0;
	                     } else {
	                        this.midlet.prisonCanvas.actionState = 3;
	                        this.midlet.prisonCanvas.frameIndex = 0;
	                     }
	                  } else if(this.shotY == 245 || this.shotY == 242 || this.shotY == 244) {
	                     --this.midlet.prisonCanvas.energy;
	                     if(this.facing == 0) {
	                        this.midlet.prisonCanvas.actionState = 8;
	                        this.midlet.prisonCanvas.frameIndex = 0;
	                     } else {
	                        this.midlet.prisonCanvas.actionState = 3;
	                        this.midlet.prisonCanvas.frameIndex = 0;
	                     }

	                     hitCooldown = 0;
	                  }
	               }
	            }

	            // shot1 ends after nine advances and its position returns to 0.
	            if(this.shot1Ticks == 10) {
	               this.shot1Ticks = 0;
	               this.shot1X = 0;
	            }
	         }
	      }

	      // Every 10 ticks while paused, with about even odds, states 0 and 1 switch to 2 and
	      // states 5 and 6 switch to 7.
	      ++this.tickCounter;
	      if(this.tickCounter == 10) {
	         if(this.paused && Math.abs(this.midlet.prisonCanvas.random.nextInt() % 2) == 0) {
	            if(this.state == 0 || this.state == 1) {
	               this.state = 2;
	            } else if(this.state == 5 || this.state == 6) {
	               this.state = 7;
	            }
	         }

	         this.tickCounter = 0;
	      }

	      // On stage 608 the guard does not move; a playerX past 220 sets escaped on the canvas.
	      if(this.midlet.prisonCanvas.stage == 608) {
	         if(this.midlet.prisonCanvas.playerX > 220) {
	            this.midlet.prisonCanvas.escaped = true;
	         }
	      } else if(this.state != 1 && this.state != 6) {
	         // States 3 and 8 last 5 ticks, then become 4 or 9 if health is 0 or less, and 5
	         // otherwise.
	         if(this.state == 3 || this.state == 8) {
	            ++this.frameCounter;
	            if(this.frameCounter == 5) {
	               if(this.health <= 0) {
	                  if(this.state == 3) {
	                     this.state = 4;
	                  } else {
	                     this.state = 9;
	                  }
	               } else if(this.state == 2) {
	                  this.state = 7;
	               } else if(this.state != 7) {
	                  this.state = 5;
	               }

	               this.frameCounter = 0;
	            }
	         }
	      } else {
	         // frameCounter cycles through 0..11. State 6 walks -5 per tick and state 1 walks +5,
	         // each flipping to the other after 16 ticks (80 pixels).
	         ++this.frameCounter;
	         if(this.frameCounter == 12) {
	            this.frameCounter = 0;
	         }

	         if(this.state == 6) {
	            this.posX -= 5;
	            this.animCounter += 5;
	            if(this.animCounter == 80) {
	               this.state = 1;
	               this.animCounter = 0;
	            }
	         } else {
	            this.posX += 5;
	            this.animCounter += 5;
	            if(this.animCounter == 80) {
	               this.state = 6;
	               this.animCounter = 0;
	            }
	         }
	      }

	   }
}
