#!/usr/bin/env bash
# Builds the stand-in libxffcode.so into $1 and links the FFmpeg names CDK loads to Debian's libraries.
set -e
out="$1"
jdk_inc="$(dirname "$(dirname "$(readlink -f "$(which javac)")")")/include"
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$jdk_inc" -I"$jdk_inc/linux" \
    -o "$out/libxffcode.so" "$(dirname "$0")/xffcode.c" -lavcodec -lswscale -lavutil
for pair in avutil:avutil-52 swscale:swscale-2 avcodec:avcodec-55 avformat:avformat-55; do
    ln -sfn "$(readlink -f "$(gcc -print-file-name=lib${pair%%:*}.so)")" "$out/lib${pair#*:}.so"
done
