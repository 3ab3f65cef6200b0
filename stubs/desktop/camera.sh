#!/bin/sh
# Stand-in camera tool for the desktop program (settings photoToolLinux=special, specialPhotoTool
# e.g. "sh /path/camera.sh @PHOTO_PATH@ @PHOTO_WIDTH@ @PHOTO_HIGHT@@|@null@|@null"): writes a
# picture of the given size (default 160x120), one grey shade by the clock's seconds, as an
# uncompressed BMP to the given path, as a camera tool writes a photo.
out=$1; w=${2:-160}; h=${3:-120}
row=$(( (w * 3 + 3) / 4 * 4 )); size=$(( row * h ))
le() { # number, bytes: little-endian bytes
	n=$1; i=0
	while [ $i -lt $2 ]; do printf "\\$(printf %03o $(( n & 255 )))"; n=$(( n >> 8 )); i=$(( i + 1 )); done
}
shade=$(printf '\\%03o' $(( 64 + $(date +%s) % 60 * 2 )))
{
	printf BM; le $(( 54 + size )) 4; le 0 4; le 54 4
	le 40 4; le "$w" 4; le "$h" 4; le 1 2; le 24 2; le 0 4; le "$size" 4; le 2835 4; le 2835 4; le 0 4; le 0 4
	head -c "$size" /dev/zero | tr '\0' "$shade"
} > "$out.part" && mv "$out.part" "$out"
