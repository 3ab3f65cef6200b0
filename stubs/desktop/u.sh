#!/bin/sh
# Stand-in updater (u.sh) of the desktop program, which starts it as `sh u.sh s=Tido.sh [mode]`
# from its working folder when updateURL offers a higher version, and ends after it: keeps the
# arguments it was given in updater.txt there and ends.
echo "$*" > updater.txt
