package bitset;

import java.util.Arrays;

/**
 * Simple, re-sizable, non-threadsafe bitset helper class.
 */
 public final class BitSet implements Cloneable {

 /**
  * Bit i lives in words[i / 32] at position i % 32. Only appendBit and xorWith change words, so
  * bits past size start as zero.
  */
 private int[] words;
 private int   size;  // size in bits


 public BitSet() {
	size = 0;
	words = new int[1];
 }

 /**
  * Grows to exactly the words needed, e.g. 33 bits -> 2 words. Existing words keep their bits.
  */
 private void ensureCapacity(final int size) {
	if (size > words.length << 5) {
	   final int[] newBits = wordsFor(size);
	   System.arraycopy(words, 0, newBits, 0, words.length);
	   words = newBits;
	}
 }
 
 /**
  * allocate the minimum number of 32-bit words needed to store n bits
  * @param n size in bits
  * @return array of that many 32-bit words
  */
 private static int[] wordsFor(int n) { return new int[(n + 0x01F) / 0x020]; }
 
 public void appendBit(boolean bit) {
	ensureCapacity(size + 1);
	// Only a true bit writes anything; a false bit relies on the slot already being zero.
	if (bit) { int i = size / 32; words[i] |= 1 << (size & 0x1F); }
	size++;
 }

 /**
  * append all bits of another bitset to this one
  * @param other the bitset whose bits are appended
  */
 public void appendAll(final BitSet other) {
	// Reading the size first means appending a set to itself copies only its original bits.
	final int otherSize = other.size;
	ensureCapacity(size + otherSize);
	for (int i = 0; i < otherSize; i++) appendBit(other.getBit(i));
 }

 /**
  * Appends the least-significant bits, from value, in order from most-significant to
  * least-significant. For example, appending 6 bits from 0x000001E will append the bits
  * 0, 1, 1, 1, 1, 0 in that order.
  * @param value {@code int} containing bits to append
  * @param numBits bits from value to append
  */
 public void appendBits(final int value, final int numBits) {
	if (numBits < 0 || numBits > 32)
	  throw new IllegalArgumentException("Num bits must be between 0 and 32");

	// Reserving once up front lets each per-bit append skip growing.
	ensureCapacity(size + numBits);
	for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
	   appendBit(((value >> (numBitsLeft - 1)) & 0x01) == 1);
	}
 }

 @Override
 public BitSet clone() { return new BitSet(words.clone(), size); }

 @Override
 public boolean equals(Object o) {
	if (!(o instanceof BitSet)) return false;
	BitSet other = (BitSet)o;
	return size == other.size && Arrays.equals(words, other.words);
 }

 @Override
 public int hashCode() {
	return 31 * size + Arrays.hashCode(words);
 }

 /**
  * @param i bit to get
  * @return true iff bit i is set
  */
 public boolean getBit(final int i) { return (words[i / 32] & (1 << (i & 0x1F))) != 0; }
 
 /**
  * @return The number of bits in the bit array
  */
 public int length() { return size; }

 /**
  * @return The number of bits in this bit vector rounded up to the next byte
  */
 public int byteLength() { return (size + 7) / 8; }

 /**
  * copies a range of this BitSet into a byte[]
  * @param from first bit to start copying
  * @param bytes destination byte[] to add bits
  * @param offset offset into the byte[] to start adding
  * @param numBytes how many bytes to copy
  * @throws ArrayIndexOutOfBoundsException if the byte[] isn't big enough
  */
 public void copyToBytes(int from, byte[] bytes, final int offset, final int numBytes) {
	// Packs most-significant first: the bit at from lands in bit 7 of bytes[offset].
	for (int i = 0; i < numBytes; i++) {
	   int theByte = 0;
	   for (int j = 0; j < 8; j++) {
	      if (getBit(from)) {
 		     theByte |= 1 << (7 - j);
	      }
	      from++;
	   }
	   bytes[offset + i] = (byte) theByte;
	}
 }

 /**
  * xor this BitSet with another BitSet
  * @param other BitSet to xor against
  */
 public void xorWith(final BitSet other) {
	if (size != other.size) {
	   throw new IllegalArgumentException("Sizes don't match");
	}
	for (int i = 0; i < words.length; i++) {
	   // The last int could be incomplete (i.e. not have 32 bits in
	   // it) but there is no problem since 0 XOR 0 == 0.
	   words[i] ^= other.words[i];
	}
 }

 @Override
 public String toString() {
	final int size = this.size;
	// Room for one mark per bit plus a space before each group of eight, e.g. 16 bits -> 16 + 2 +
	// 1.
	final StringBuilder result = new StringBuilder(size + (size / 8) + 1);
	for (int i = 0; i < size; i++) {
	   if ((i & 0x07) == 0) {
	      result.append(' ');
	   }
	   result.append(getBit(i) ? 'X' : '.');
	}
	return result.toString();
 }

 /**
  * Uses the array as given, without copying; clone passes a fresh copy.
  */
 BitSet(int[] words, int size) {
 	this.words = words;
 	this.size = size;
 }
}
