#!/bin/sh
# Stand-in for the server's init script (local mode): see PsServer.java beside it.
exec java "$(dirname "$0")/PsServer.java" init "$@"
