/*
 * Encodes text as a PDF417 barcode into a zxing BitMatrix sized for a requested width and height.
 * encode reads optional hints into a PDF417 encoder and into margin and error-correction values.
 * convert then builds the barcode, rotates it to fit the requested box and picks the largest whole
 * scale that fits. Finally, toBitMatrix copies the modules into a matrix with a margin on every
 * side.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.nio.charset.Charset;
import java.util.Map;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

public final class Pdf417Writer implements Writer {
   /**
    * The result is the input width plus twice the margin by the input height plus twice the
    * margin, with a bit set for each cell equal to 1. Input row 0 lands on the bottom row inside
    * the margin and later rows go upward, since y starts at the bottom and falls by one per row.
    */
   private static BitMatrix toBitMatrix(byte[][] input, int margin) {
      BitMatrix matrix = new BitMatrix(input[0].length + margin * 2, input.length + margin * 2);
      matrix.clear();
      int y = matrix.getHeight() - margin - 1;

      for (int row = 0; row < input.length; --y) {
         byte[] rowBytes = input[row];

         for (int x = 0; x < input[0].length; ++x) {
            if (rowBytes[x] == 1) {
               matrix.set(x + margin, y);
            }
         }

         ++row;
      }

      return matrix;
   }

   private static BitMatrix convert(PDF417 encoder, String contents, int errorCorrection, int width, int height, int margin) throws WriterException {
      encoder.generateBarcodeLogic(contents, errorCorrection);
      // Base matrix with each module one unit wide and four tall.
      byte[][] original = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);

      // rotate when the requested orientation differs from the barcode's
      boolean rotated;
      if ((height > width) != (original[0].length < original.length)) {
         original = rotateMatrix(original);
         rotated = true;
      } else {
         rotated = false;
      }

      // The scale is the smaller of the width and height ratios so the whole symbol fits: for a
      // 100 by 40 matrix and a 400 by 200 request, the ratios 4 and 5 give 4.
      int scale = width / original[0].length;
      int scaleY = height / original.length;
      if (scale >= scaleY) {
         scale = scaleY;
      }

      // At scale 0 or 1 the unscaled matrix is used, so a box smaller than the symbol still yields
      // the full symbol plus margin.
      if (scale <= 1) {
         return toBitMatrix(original, margin);
      } else {
         // Regenerated from the encoder at the chosen scale, keeping the one-to-four module shape,
         // then rotated if the base matrix was.
         byte[][] scaled = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale << 2);
         if (rotated) {
            scaled = rotateMatrix(scaled);
         }

         return toBitMatrix(scaled, margin);
      }
   }

   private static byte[][] rotateMatrix(byte[][] input) {
      // Rotates clockwise by a quarter turn: input row r becomes output column rows minus r minus
      // 1, so [[a,b,c],[d,e,f]] becomes [[d,a],[e,b],[f,c]].
      byte[][] rotated = new byte[input[0].length][input.length];

      for (int row = 0; row < input.length; ++row) {
         int column = input.length;
         column = column - row - 1;

         for (int x = 0; x < input[0].length; ++x) {
            rotated[x][column] = input[row][x];
         }
      }

      return rotated;
   }

   @Override
   public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
      return encode(contents, format, width, height, null);
   }

   @Override
   public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
      if (format == BarcodeFormat.PDF_417) {
         int errorCorrection = 2;
         int margin = 30;
         PDF417 encoder = new PDF417();
         if (hints != null) {
            EncodeHintType hint = EncodeHintType.PDF417_COMPACT;
            if (hints.containsKey(hint)) {
               // Hint values go through toString, so strings and typed values are both accepted;
               // here anything other than a case-insensitive true means false.
               encoder.setCompact(Boolean.valueOf(hints.get(hint).toString()));
            }

            hint = EncodeHintType.PDF417_COMPACTION;
            if (hints.containsKey(hint)) {
               encoder.setCompaction(Compaction.valueOf(hints.get(hint).toString()));
            }

            hint = EncodeHintType.PDF417_DIMENSIONS;
            if (hints.containsKey(hint)) {
               // This hint must hold a Dimensions instance, or the cast throws.
               Dimensions dimensions = (Dimensions) hints.get(hint);
               encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
            }

            hint = EncodeHintType.MARGIN;
            if (hints.containsKey(hint)) {
               // A value that is not an integer makes parseInt throw NumberFormatException.
               margin = Integer.parseInt(hints.get(hint).toString());
            }

            hint = EncodeHintType.ERROR_CORRECTION;
            if (hints.containsKey(hint)) {
               errorCorrection = Integer.parseInt(hints.get(hint).toString());
            }

            hint = EncodeHintType.CHARACTER_SET;
            if (hints.containsKey(hint)) {
               encoder.setEncoding(Charset.forName(hints.get(hint).toString()));
            }
         }

         return convert(encoder, contents, errorCorrection, width, height, margin);
      } else {
         StringBuilder message = new StringBuilder();
         message.append("Can only encode PDF_417, but got ");
         message.append(format);
         throw new IllegalArgumentException(message.toString());
      }
   }
}
