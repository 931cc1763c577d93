public final class Guard {
	   int posX;
	   int frame;
	   int facing;
	   int state;
	   int cooldown;
	   int baseX;
	   int offsetX;
	   int shakeX;
	   private int tickCounter;
	   private int pauseCounter;
	   int frameCounter;
	   private int animCounter;
	   int escalation;
	   int stepCount;
	   int alerted;
	   int alertPhase;
	   private boolean paused;
	   private GMIDlet game;
	   private static int hitCooldown = 0;

	   public Guard(GMIDlet midlet) {
	      this.game = midlet;
	   }

	   final void reset() {
	      this.alerted = 0;
	      this.state = 1;
	      this.paused = false;
	      this.pauseCounter = 0;
	   }

	   final void update() {
	      if(this.alerted == 0 && this.state != 4 && this.state != 9 && this.state != 8 && this.state != 3 && !this.paused && this.game.prisonCanvas.liftMove == 0) {
	         if(this.posX - this.game.prisonCanvas.playerX > 0 && this.posX - this.game.prisonCanvas.playerX < 100) {
	            if(this.game.prisonCanvas.stage != 608) {
	               this.alerted = 1;
	            }

	            if(this.state == 2) {
	               this.state = 7;
	            } else if(this.state != 7) {
	               this.state = 5;
	            }

	            this.alertPhase = 1;
	         } else if(this.posX - this.game.prisonCanvas.playerX > -100 && this.posX - this.game.prisonCanvas.playerX < 0) {
	            if(this.game.prisonCanvas.stage != 608) {
	               this.alerted = 1;
	            }

	            if(this.state == 7) {
	               this.state = 2;
	            } else if(this.state != 2) {
	               this.state = 0;
	            }

	            this.alertPhase = 1;
	         }
	      }

	      if(this.paused) {
	         ++this.pauseCounter;
	         if(this.pauseCounter == 15) {
	            this.pauseCounter = 0;
	            this.paused = false;
	         }
	      } else if(this.alerted != 0) {
	         if(this.escalation > 0) {
	            ++this.escalation;
	            if(this.facing == 0) {
	               this.offsetX += 10;
	            } else {
	               this.offsetX -= 10;
	            }

	            if(this.escalation == 10) {
	               this.escalation = 0;
	               this.alerted = 0;
	               this.paused = true;
	               this.offsetX = 0;
	            }
	         }

	         if(this.stepCount > 0) {
	            ++this.stepCount;
	            if(this.stepCount == 3) {
	               ++this.escalation;
	            }

	            if(this.facing == 0) {
	               this.shakeX += 10;
	            } else {
	               this.shakeX -= 10;
	            }

	            if(this.stepCount == 10) {
	               this.stepCount = 0;
	               this.shakeX = 0;
	            }
	         }

	         if(this.alertPhase > 0) {
	            ++this.alertPhase;
	            if(this.alertPhase == 4) {
	               ++this.stepCount;
	            }

	            if(this.facing == 0) {
	               this.baseX += 10;
	            } else {
	               this.baseX -= 10;
	            }

	            if(this.game.prisonCanvas.actionState != 4 && this.game.prisonCanvas.actionState != 9) {
	               if(Math.abs(this.game.prisonCanvas.playerX - this.posX) < 30) {
	                  ++hitCooldown;
	                  if(hitCooldown > 6) {
	                     hitCooldown = 0;
	                  }

	                  if(hitCooldown == 0) {
	                     if(this.game.prisonCanvas.actionState != 2 && this.game.prisonCanvas.actionState != 7) {
	                        --this.game.prisonCanvas.energy;
	                        if(this.facing == 0) {
	                           this.game.prisonCanvas.actionState = 8;
	                           this.game.prisonCanvas.frameIndex = 0;
	                        } else {
	                           this.game.prisonCanvas.actionState = 3;
	                           this.game.prisonCanvas.frameIndex = 0;
	                        }
	                     } else if(this.frame == 245 || this.frame == 242 || this.frame == 244) {
	                        --this.game.prisonCanvas.energy;
	                        if(this.facing == 0) {
	                           this.game.prisonCanvas.actionState = 8;
	                           this.game.prisonCanvas.frameIndex = 0;
	                        } else {
	                           this.game.prisonCanvas.actionState = 3;
	                           this.game.prisonCanvas.frameIndex = 0;
	                        }

	                        hitCooldown = 0;
	                     }
	                  }
	               } else if(this.baseX + 1 > this.game.prisonCanvas.playerX && this.baseX + 8 < this.game.prisonCanvas.playerX + 30 && this.game.prisonCanvas.actionState != 4 && this.game.prisonCanvas.actionState != 9 && this.game.prisonCanvas.actionState != 8 && this.game.prisonCanvas.actionState != 3) {
	                  if(this.game.prisonCanvas.actionState != 2 && this.game.prisonCanvas.actionState != 7) {
	                     --this.game.prisonCanvas.energy;
	                     if(this.facing == 0) {
	                        this.game.prisonCanvas.actionState = 8;
	                        this.game.prisonCanvas.frameIndex = 0;
	                     } else {
	                        this.game.prisonCanvas.actionState = 3;
	                        this.game.prisonCanvas.frameIndex = 0;
	                     }
	                  } else if(this.frame == 245 || this.frame == 242 || this.frame == 244) {
	                     --this.game.prisonCanvas.energy;
	                     if(this.facing == 0) {
	                        this.game.prisonCanvas.actionState = 8;
	                        this.game.prisonCanvas.frameIndex = 0;
	                     } else {
	                        this.game.prisonCanvas.actionState = 3;
	                        this.game.prisonCanvas.frameIndex = 0;
	                     }

	                     hitCooldown = 0;
	                  }
	               }
	            }

	            if(this.alertPhase == 10) {
	               this.alertPhase = 0;
	               this.baseX = 0;
	            }
	         }
	      }

	      ++this.tickCounter;
	      if(this.tickCounter == 10) {
	         if(this.paused && Math.abs(this.game.prisonCanvas.random.nextInt() % 2) == 0) {
	            if(this.state == 0 || this.state == 1) {
	               this.state = 2;
	            } else if(this.state == 5 || this.state == 6) {
	               this.state = 7;
	            }
	         }

	         this.tickCounter = 0;
	      }

	      if(this.game.prisonCanvas.stage == 608) {
	         if(this.game.prisonCanvas.playerX > 220) {
	            this.game.prisonCanvas.escaped = true;
	         }
	      } else if(this.state != 1 && this.state != 6) {
	         if(this.state == 3 || this.state == 8) {
	            ++this.frameCounter;
	            if(this.frameCounter == 5) {
	               if(this.cooldown <= 0) {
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
