#!/bin/sh
# Stand-in for the server's optimisation script (local mode): reads the request on stdin,
# prints the reply line. See PsServer.java beside it.
exec java "$(dirname "$0")/PsServer.java" optim "$@"
