import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class GradientPanel extends Panel {
   final int rowsLeft;
   final int colsLeft;
   final int rowsRight;
   final int colsRight;
   final int directionTopDown;
   final int directionBottomUp;
   final int directionLeftRight;
   final int directionRightLeft;
   final int patternEdgesOnly;
   final int patternFramedTaper;
   Image buffer;
   Graphics bufferGraphics;
   Color startColor;
   Color endColor;
   int height;
   int width;
   int extent;
   int stepCount;
   int steps;
   float stepSize;
   int direction;
   int style;
   final CardTest catalog;

   public GradientPanel(CardTest catalog) {
      this.catalog = catalog;
      this.rowsLeft = 1;
      this.colsLeft = 2;
      this.rowsRight = 3;
      this.colsRight = 4;
      this.directionTopDown = 1;
      this.directionBottomUp = 2;
      this.directionLeftRight = 3;
      this.directionRightLeft = 4;
      this.patternEdgesOnly = 5;
      this.patternFramedTaper = 6;
      this.reset();
   }

   public GradientPanel(CardTest catalog, int direction) {
      this.catalog = catalog;
      this.rowsLeft = 1;
      this.colsLeft = 2;
      this.rowsRight = 3;
      this.colsRight = 4;
      this.directionTopDown = 1;
      this.directionBottomUp = 2;
      this.directionLeftRight = 3;
      this.directionRightLeft = 4;
      this.patternEdgesOnly = 5;
      this.patternFramedTaper = 6;
      this.reset();
      this.direction = direction;
   }

   public GradientPanel(CardTest catalog, int direction, int style) {
      this.catalog = catalog;
      this.rowsLeft = 1;
      this.colsLeft = 2;
      this.rowsRight = 3;
      this.colsRight = 4;
      this.directionTopDown = 1;
      this.directionBottomUp = 2;
      this.directionLeftRight = 3;
      this.directionRightLeft = 4;
      this.patternEdgesOnly = 5;
      this.patternFramedTaper = 6;
      this.reset();
      this.direction = direction;
      this.style = style;
   }

   public void paint(Graphics g) {
      int red = this.startColor.getRed();
      int green = this.startColor.getGreen();
      int blue = this.startColor.getBlue();
      int endRed = this.endColor.getRed();
      int endGreen = this.endColor.getGreen();
      int endBlue = this.endColor.getBlue();
      if (this.startColor == null) {
         return;
      } else {
         this.width = this.getSize().width;
         this.height = this.getSize().height;
         if (this.direction != this.directionTopDown && this.direction != this.directionBottomUp) {
            this.extent = this.width;
         } else {
            this.extent = this.height;
         }

         this.buffer = this.createImage(this.width, this.height);
         this.bufferGraphics = this.buffer.getGraphics();
         this.bufferGraphics.setColor(this.startColor);
         this.stepSize = this.extent / this.stepCount;
         if (this.stepSize < 1.0F) {
            this.stepSize = 1.0F;
         }

         for(int offset = 0; offset < this.extent; offset += this.stepSize) {
            red -= (red - endRed) / this.steps * offset / this.stepCount;
            green -= (green - endGreen) / this.steps * offset / this.stepCount;
            blue -= (blue - endBlue) / this.steps * offset / this.stepCount;
            this.bufferGraphics.setColor(new Color(red, green, blue));
            if (this.direction == this.directionTopDown) {
               if (this.style == 1) {
                  this.bufferGraphics.fillRect(0, offset, this.width, (int)this.stepSize);
               } else if (this.style == 2) {
                  this.bufferGraphics.fillRect(offset, offset, this.width - (int)((float)offset * this.stepSize * 2.0F), (int)this.stepSize);
                  this.bufferGraphics.fillRect(offset, offset, (int)this.stepSize, this.height);
                  this.bufferGraphics.fillRect(this.width - (int)((float)(offset + 1) * this.stepSize), offset, (int)this.stepSize, this.height);
               } else if (this.style == 4) {
                  this.bufferGraphics.fillRect(offset, offset, this.width - (int)((float)offset * this.stepSize), (int)this.stepSize);
                  this.bufferGraphics.fillRect(offset, offset, (int)this.stepSize, this.height);
                  this.bufferGraphics.fillRect(this.width - (int)((float)(offset + 1) * this.stepSize), offset, (int)this.stepSize, this.height);
               } else if (this.style == 3) {
                  this.bufferGraphics.fillRect(0, offset, this.width - (int)((float)offset * this.stepSize), (int)this.stepSize);
                  this.bufferGraphics.fillRect(offset, offset, (int)this.stepSize, this.height);
                  this.bufferGraphics.fillRect(this.width - (int)((float)(offset + 1) * this.stepSize), offset, (int)this.stepSize, this.height);
               } else if (this.style == 6) {
                  this.bufferGraphics.fillRect(offset, 0, (int)this.stepSize, this.height);
                  this.bufferGraphics.fillRect(this.width - (int)((float)(offset + 1) * this.stepSize), 0, (int)this.stepSize, this.height);
               }
            } else if (this.direction == this.directionBottomUp) {
               if (this.style == 1) {
                  this.bufferGraphics.fillRect(0, this.height - (int)((float)(offset + 1) * this.stepSize), this.width, (int)this.stepSize);
               } else if (this.style == 2) {
                  this.bufferGraphics.fillRect(offset, this.height - (int)((float)(offset + 1) * this.stepSize), this.width - (int)((float)offset * this.stepSize * 2.0F), (int)this.stepSize);
                  this.bufferGraphics.fillRect(offset, 0, (int)this.stepSize, this.height - (int)((float)(offset + 1) * this.stepSize));
                  this.bufferGraphics.fillRect(this.width - (int)((float)(offset + 1) * this.stepSize), 0, (int)this.stepSize, this.height - (int)((float)(offset + 1) * this.stepSize));
               } else if (this.style == 4) {
                  this.bufferGraphics.fillRect(offset, this.height - (int)((float)(offset + 1) * this.stepSize), this.width - (int)((float)offset * this.stepSize), (int)this.stepSize);
                  this.bufferGraphics.fillRect(offset, 0, (int)this.stepSize, this.height - (int)((float)(offset + 1) * this.stepSize));
                  this.bufferGraphics.fillRect(this.width - (int)((float)(offset + 1) * this.stepSize), 0, (int)this.stepSize, this.height - (int)((float)(offset + 1) * this.stepSize));
               } else if (this.style == 3) {
                  this.bufferGraphics.fillRect(0, this.height - (int)((float)(offset + 1) * this.stepSize), this.width - (int)((float)offset * this.stepSize), (int)this.stepSize);
                  this.bufferGraphics.fillRect(offset, 0, (int)this.stepSize, this.height - (int)((float)(offset + 1) * this.stepSize));
                  this.bufferGraphics.fillRect(this.width - (int)((float)(offset + 1) * this.stepSize), 0, (int)this.stepSize, this.height - (int)((float)(offset + 1) * this.stepSize));
               } else if (this.style == 6) {
                  this.bufferGraphics.fillRect(offset, 0, (int)this.stepSize, this.height);
                  this.bufferGraphics.fillRect(this.width - (int)((float)(offset + 1) * this.stepSize), 0, (int)this.stepSize, this.height);
               }
            } else if (this.direction == this.directionLeftRight) {
               this.bufferGraphics.fillRect(offset, 0, (int)this.stepSize, this.height);
            } else if (this.direction == this.directionRightLeft) {
               this.bufferGraphics.fillRect(this.width - (int)((float)(offset + 1) * this.stepSize), 0, (int)this.stepSize, this.height);
            }
         }

         g.drawImage(this.buffer, 0, 0, this);
      }
   }

   public void setSteps(int steps) {
      this.steps = steps;
   }

   public void setEndColor(Color color) {
      this.endColor = color;
   }

   public void setStartColor(Color color) {
      this.startColor = color;
   }

   public void reset() {
      this.width = 0;
      this.height = 0;
      this.stepCount = 10;
      this.steps = 1;
      this.startColor = Color.white;
      this.endColor = Color.black;
      this.style = 1;
      this.direction = 1;
   }
}
