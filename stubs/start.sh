#!/usr/bin/env bash
# Starts the stand-ins of the outside services in the background and waits until they answer:
# Apache Jena Fuseki serving stubs/lld.ttl for Linked Life Data (http://127.0.0.1:3030/lld/sparql)
# and GoogleSearchStub.java for the Google search API (127.0.0.1:8071). stubs/stop.sh stops them.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p run
FUSEKI=lib/jena-fuseki-server-5.6.0.jar
[ -f "$FUSEKI" ] || mvn -q -B dependency:copy -Dartifact=org.apache.jena:jena-fuseki-server:5.6.0 -DoutputDirectory=lib

answers() {
	python3 -c "import sys, urllib.request; urllib.request.urlopen(sys.argv[1], timeout=2)" "$1" 2>/dev/null
}

LLD="http://127.0.0.1:3030/lld/sparql?query=ASK%7B%7D"
SEARCH="http://127.0.0.1:8071/ajax/services/search/web?v=1.0&q=heart"
if ! answers "$LLD"; then
	java -jar "$FUSEKI" --localhost --port 3030 --file=lld.ttl /lld > run/fuseki.log 2>&1 &
	echo $! > run/fuseki.pid
fi
if ! answers "$SEARCH"; then
	java GoogleSearchStub.java 8071 search-corpus.txt > run/search.log 2>&1 &
	echo $! > run/search.pid
fi
for i in $(seq 1 120); do
	if answers "$LLD" && answers "$SEARCH"; then
		echo "Stand-ins answer: Linked Life Data on 127.0.0.1:3030, Google search on 127.0.0.1:8071"
		exit 0
	fi
	sleep 1
done
echo "The stand-ins did not answer; see stubs/run/*.log" >&2
exit 1
