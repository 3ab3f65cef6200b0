#!/bin/sh
# Stand-in kiosk browser for the desktop program (settings specialBrowser=1, browserPath pointing
# here, browserParams e.g. @URL@): keeps the address it was given in browser.txt in the working
# folder and stays open until it is ended, as a kiosk browser does.
echo "$*" > browser.txt
exec sleep infinity
